/*
 * Covers start-up, login, the home menu and scanned order codes against the local backend. The
 * update tests publish an AppUpdateInfo through BDAutoUpdateSDK before LoginActivity starts, so
 * its update check finds it, then accept the dialog and watch either the install intent or the
 * failure toast. The menu test touches the centres of icons whose positions it works out from the
 * menu's width and height, and checks which screen each one starts.
 */
package cn.dalvovo.fdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.dalvovo.fdc.activity.GerenshezhiActivity;
import cn.dalvovo.fdc.activity.LishidingdanActivity;
import cn.dalvovo.fdc.activity.LoginActivity;
import cn.dalvovo.fdc.activity.MainActivity;
import cn.dalvovo.fdc.activity.TongzhiActivity;
import cn.dalvovo.fdc.activity.YezhubaoxiuActivity;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.util.Shouye;
import cn.jpush.android.api.JPushInterface;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class LoginHomeTest extends BackendTest {

	@After
	public void noUpdate() {
		// Publishing null clears the update, so the next test's LoginActivity finds none.
		BDAutoUpdateSDK.publish(null);
	}

	@Test
	public void startRegistersPushAndFindsNoUpdate() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		// One looper pass lets start-up callbacks run before the checks.
		waitFor(() -> true);
		// A non-empty registration id shows that LoginActivity registered for push on start-up.
		assertFalse(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private LoginActivity loginWithUpdate(String file) {
		// The download URL points at the local backend's /Upload/ path, so the file named here
		// decides whether the download succeeds.
		BDAutoUpdateSDK.publish(new AppUpdateInfo(75, "fdc", "2.0",
				"http://127.0.0.1:" + backend.port() + "/Upload/" + file, "修复了若干问题"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());
		// The positive button accepts the update and starts the download.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return login;
	}

	@Test
	public void publishedUpdateIsDownloadedAndInstalled() {
		// With external storage mounted, the download has somewhere to be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity login = loginWithUpdate("p1.png");
		Intent install = started(login);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file, and its length is compared with the size
		// the test expects.
		assertEquals(75, new File(install.getData().getPath()).length());
	}

	@Test
	public void failingDownloadSaysSorry() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loginWithUpdate("missing.apk");
		// The backend has no such file, so the download fails and the apology toast appears.
		waitForToast("抱歉，下载安装包失败，请稍后重试");
	}

	@Test
	public void loginOpensHomeAndKeepsUser() {
		MainActivity main = home();
		// Login keeps the user both in App and in the private "user" preferences file.
		assertEquals("S1001", App.getLoginUser().getStaffId());
		assertEquals("H01", App.getLoginUser().getHousingid());
		assertEquals("W1001", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("workNUM", ""));
		assertEquals("杭州", ((TextView) main.findViewById(R.id.city)).getText().toString());
		assertEquals("阳光小区", ((TextView) main.findViewById(R.id.housing)).getText().toString());
	}

	@Test
	public void loginRefusedOrUnreachable() {
		// A wrong password gives the refusal toast and starts no screen. Stopping the backend then
		// turns the same click into the request-failure string.
		LoginActivity login = typeLogin("13800000001", "000000");
		waitForToast("手机号或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		backend.stop();
		login.findViewById(R.id.loginbtn).performClick();
		waitForToast(login.getString(R.string.http_request_failure));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** touches the middle of a drawn icon whose top-left corner Shouye computes as (left, top) */
	private static Intent touch(MainActivity main, Shouye menu, int left, int top, int size) {
		// Only ACTION_DOWN is sent, at the icon's centre (left + size/2, top + size/2); with left
		// 280 and size 200 that is x = 380.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + size / 2, top + size / 2, 0));
		waitFor(() -> true);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void homeMenuOpensEachScreen() {
		MainActivity main = home();
		Shouye menu = (Shouye) main.findViewById(R.id.ss);
		// Integer division: with w = 1000, icon = 200 and scan = 500 - 142 = 358.
		int w = menu.getWidth(), h = menu.getHeight(), icon = w / 5, scan = w / 2 - w / 7;
		// The menu is drawn once before any touch, because the touch targets are the positions
		// Shouye computes for its drawn icons.
		menu.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));

		// With w = 1000, the first icon's left edge is 500 - 200 - 20 = 280.
		assertEquals(YezhubaoxiuActivity.class.getName(), touch(main, menu, w / 2 - icon - icon / 10,
				h / 2 - scan - icon - icon / 30, icon).getComponent().getClassName());
		assertEquals(TongzhiActivity.class.getName(), touch(main, menu, w / 2 - icon - icon / 10,
				h / 2 + icon / 7, icon).getComponent().getClassName());
		assertEquals(LishidingdanActivity.class.getName(), touch(main, menu, w - scan - scan / 4 - 2 * icon - icon / 2 / 2,
				h / 2 - icon - icon / 2 + icon / 8, icon).getComponent().getClassName());
		// The scan area is a square of side scan; tapping it starts nothing and shows the
		// coming-soon dialog instead.
		assertNull(touch(main, menu, w / 2, h / 2 - scan, scan));
		assertEquals("扫一扫功能正在赶来的路上，敬请期待",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertFalse(main.isFinishing());
		// Opening personal settings also finishes MainActivity.
		assertEquals(GerenshezhiActivity.class.getName(), touch(main, menu, w / 2 + icon / 2,
				h / 2 + icon, icon).getComponent().getClassName());
		assertTrue(main.isFinishing());

		// Back is tried on new home and login screens, since the home screen above has already
		// finished.
		backAsksBeforeQuitting(Robolectric.buildActivity(MainActivity.class).setup().get());
		backAsksBeforeQuitting(Robolectric.buildActivity(LoginActivity.class).setup().get());
	}

	/** pressing and releasing back only asks; the dialog's 确定 quits */
	private static void backAsksBeforeQuitting(Activity screen) {
		// Both key down and key up are sent; the screen still stays open until the dialog is
		// answered.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(ask).getTitle().toString());
		// 确定 sits on the negative button, so that is the one clicked.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(screen::isFinishing);
	}

	@Test
	public void scannedCodeTakesOrder() {
		MainActivity main = home();
		// Request code 1 with a result extra plays the scanner's reply. The first D1001 takes the
		// order, the second finds it already taken because the backend keeps state within a test,
		// and an unknown code is rejected.
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "D1001"));
		waitForToast("接单成功");
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "D1001"));
		waitForToast("该工单已被受理");
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "X9999"));
		waitForToast("无效的工单码");
	}
}
