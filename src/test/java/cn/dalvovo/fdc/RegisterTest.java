package cn.dalvovo.fdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.dalvovo.fdc.activity.LoginActivity;
import cn.dalvovo.fdc.activity.MainActivity;
import cn.dalvovo.fdc.activity.MyWebView;
import cn.dalvovo.fdc.activity.Regiter_one_Activity;
import cn.dalvovo.fdc.activity.Regiter_two_Activity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends BackendTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}


	private static Regiter_one_Activity first(String flag) {
		return Robolectric.buildActivity(Regiter_one_Activity.class,
				new Intent().putExtra("flag", flag)).setup().get();
	}

	/** asks for a code for mobile and types the code the phone received */
	private Regiter_one_Activity codeReceived(Regiter_one_Activity one, String mobile) {
		type(one, R.id.phone, mobile);
		one.findViewById(R.id.huoqu).performClick();
		waitForToast("验证码已发送");
		type(one, R.id.yanzhengma, backend.codeSentTo(mobile));
		return one;
	}

	/** submits the code as soon as the screen has kept it (it keeps it just after its toast, on another thread) */
	private static Regiter_two_Activity submitted(Regiter_one_Activity one) {
		waitFor(() -> {
			one.findViewById(R.id.tijiao).performClick();
			return shadowOf(one).peekNextStartedActivity() != null;
		});
		return opened(one, Regiter_two_Activity.class);
	}

	/** the second screen: password twice, terms ticked, confirmed; gives the login screen it opens */
	private static LoginActivity setPassword(Regiter_two_Activity two, String password, String message) {
		type(two, R.id.psw, password);
		type(two, R.id.pswt, password);
		((CheckBox) two.findViewById(R.id.xuanzhong)).setChecked(true);
		two.findViewById(R.id.queren).performClick();
		waitForToast(message);
		return opened(two, LoginActivity.class);
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regiter).performClick();
		Regiter_one_Activity one = opened(login, Regiter_one_Activity.class);
		assertEquals("注册", text(one, R.id.title));
		codeReceived(one, "13800000009");
		waitFor(() -> text(one, R.id.huoqu).endsWith("秒"));
		assertFalse(one.findViewById(R.id.huoqu).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(one, R.id.huoqu));
		Regiter_two_Activity two = submitted(one);
		assertEquals("注册", text(two, R.id.title));
		setPassword(two, "abc123", "注册成功");
		opened(typeLogin("13800000009", "abc123"), MainActivity.class);
	}

	@Test
	public void forgottenPasswordThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.losepass).performClick();
		Regiter_one_Activity one = opened(login, Regiter_one_Activity.class);
		assertEquals("找回密码", text(one, R.id.title));
		setPassword(submitted(codeReceived(one, "13800000001")), "new888", "密码已修改");
		typeLogin("13800000001", "123456");
		waitForToast("手机号或密码错误");
		opened(typeLogin("13800000001", "new888"), MainActivity.class);
	}

	@Test
	public void phoneAndCodeRules() {
		Regiter_one_Activity one = first("zhuce");
		type(one, R.id.phone, "2380000000");
		one.findViewById(R.id.huoqu).performClick();
		assertEquals("手机号码有误！", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.tijiao).performClick();
		assertEquals("输入项不能为空！", ShadowToast.getTextOfLatestToast());
		type(one, R.id.phone, "13800000001");
		one.findViewById(R.id.huoqu).performClick();
		waitFor(() -> {
			// the screen's own thread builds this dialog: only read it, and read again while it is half built
			View tip = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().peekDecorView();
			try {
				return tip != null && "该手机号已注册".equals(text(tip, R.id.message));
			} catch (RuntimeException halfBuilt) {
				return false;
			}
		});

		Regiter_one_Activity lost = codeReceived(first("wangji"), "13800000002");
		type(lost, R.id.yanzhengma, "000000".equals(backend.codeSentTo("13800000002")) ? "111111" : "000000");
		Regiter_two_Activity two = submitted(lost);
		type(two, R.id.psw, "new888");
		type(two, R.id.pswt, "new888");
		((CheckBox) two.findViewById(R.id.xuanzhong)).setChecked(true);
		two.findViewById(R.id.queren).performClick();
		waitForToast("验证码输入错误！");
		assertTrue(shadowOf(two).getNextStartedActivity() == null);
	}

	@Test
	public void passwordRulesAndTerms() {
		Regiter_two_Activity two = Robolectric.buildActivity(Regiter_two_Activity.class,
				new Intent().putExtra("phone", "13800000009").putExtra("flag", "zhuce")).setup().get();
		two.findViewById(R.id.queren).performClick();
		assertEquals("输入项不能为空！", ShadowToast.getTextOfLatestToast());
		type(two, R.id.psw, "abc123");
		type(two, R.id.pswt, "abc124");
		two.findViewById(R.id.queren).performClick();
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(two, R.id.pswt, "abc123");
		two.findViewById(R.id.queren).performClick();
		assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
		((CheckBox) two.findViewById(R.id.xuanzhong)).setChecked(true);
		two.findViewById(R.id.queren).performClick();
		waitForToast("验证码输入错误！");

		two.findViewById(R.id.fwtk).performClick();
		MyWebView web = opened(two, MyWebView.class);
		assertEquals("服务协议", text(web, R.id.title));
		WebView page = (WebView) web.findViewById(R.id.myweb);
		waitFor(() -> "http://portal.example/News/serviceAgreement.htm".equals(shadowOf(page).getLastLoadedUrl()));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/News/contact.htm?tel:13900000001");
		waitFor(() -> "http://portal.example/News/contact.htm?tel:13900000001".equals(shadowOf(page).getLastLoadedUrl()));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:13900000001");
		Intent call = started(web);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		shadowOf(page).setCanGoBack(true);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(page).setCanGoBack(false);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}
}
