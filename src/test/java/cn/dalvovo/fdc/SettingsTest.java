package cn.dalvovo.fdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.dalvovo.fdc.activity.GerenshezhiActivity;
import cn.dalvovo.fdc.activity.LoginActivity;
import cn.dalvovo.fdc.activity.MainActivity;
import cn.dalvovo.fdc.activity.MyWebView;
import cn.dalvovo.fdc.activity.PersonActivity;
import cn.dalvovo.fdc.activity.Regiter_one_Activity;
import cn.dalvovo.fdc.application.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends BackendTest {


	/** the width of the picture the avatar shows once loaded */
	private static int avatarWidth(Activity screen) {
		ImageView avatar = (ImageView) screen.findViewById(R.id.touxiang);
		waitFor(() -> avatar.getDrawable() != null);
		Drawable picture = avatar.getDrawable();
		return ((BitmapDrawable) picture).getBitmap().getWidth();
	}

	@Test
	public void settingsPersonPagesAndLogout() {
		home();
		GerenshezhiActivity settings = Robolectric.buildActivity(GerenshezhiActivity.class).setup().get();
		assertEquals("13800000001", text(settings, R.id.phone));
		assertEquals("张师傅", text(settings, R.id.name));
		assertEquals("阳光小区", text(settings, R.id.xiaoqu));

		settings.findViewById(R.id.mine_center).performClick();
		PersonActivity person = opened(settings, PersonActivity.class);
		assertEquals("W1001", text(person, R.id.gonghao));
		assertEquals("水电工", text(person, R.id.gongzhong));
		assertEquals("杭州", text(person, R.id.suozaidiqu));
		person.findViewById(R.id.back).performClick();
		assertTrue(person.isFinishing());

		settings.findViewById(R.id.xiugaimima).performClick();
		assertEquals("修改密码", text(opened(settings, Regiter_one_Activity.class), R.id.title));
		settings.findViewById(R.id.shiyongbangzhu).performClick();
		assertEquals("使用帮助", text(opened(settings, MyWebView.class), R.id.title));
		settings.findViewById(R.id.yuangongzhize).performClick();
		assertEquals("员工职责", text(opened(settings, MyWebView.class), R.id.title));

		settings.findViewById(R.id.tuichudenglu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		opened(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertEquals("", App.getLoginUser().getStaffId());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getAll().isEmpty());
	}

	@Test
	public void backOpensHome() {
		home();
		GerenshezhiActivity settings = Robolectric.buildActivity(GerenshezhiActivity.class).setup().get();
		settings.findViewById(R.id.back).performClick();
		opened(settings, MainActivity.class);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void avatarFromUserImageOrPlaceholder() {
		home();
		assertEquals(48, avatarWidth(Robolectric.buildActivity(GerenshezhiActivity.class).setup().get()));
		assertEquals(48, avatarWidth(Robolectric.buildActivity(PersonActivity.class).setup().get()));
		opened(typeLogin("13800000002", "654321"), MainActivity.class);
		assertEquals(8, avatarWidth(Robolectric.buildActivity(GerenshezhiActivity.class).setup().get()));
		assertEquals(8, avatarWidth(Robolectric.buildActivity(PersonActivity.class).setup().get()));
	}
}
