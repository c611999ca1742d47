/*
 * Lets a staff member sign in with a mobile number and password, or open the registration screen
 * in one of two modes. onCreate binds the views through init and then starts an update check,
 * whose callback may show a version dialog. A login click posts the trimmed credentials together
 * with the push registration ID. On a "success" result, the returned info object is copied into a
 * User held by App and saved to preferences under "user", then MainActivity starts and this screen
 * finishes. Any other result, or a reply that cannot be parsed, only shows a toast and leaves the
 * screen open.
 */
package cn.dalvovo.fdc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.entity.User;
import cn.dalvovo.fdc.util.AlertDialogUtil;
import cn.dalvovo.fdc.util.CheckVerUtil;
import cn.dalvovo.fdc.util.PreferencesService;
import cn.dalvovo.fdc.util.ToastUtil;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private TextView regiter;
	private TextView losepass;
	private TextView loginbtn;
	private EditText phone;
	private EditText pass;
	/**
	 * Created on the first login click and reused for every later click, so repeated logins share
	 * one HttpUtils.
	 */
	private HttpUtils http;
	/**
	 * Holds the User built from the latest successful login reply; App.setUser receives this same
	 * object.
	 */
	private User user;
	/**
	 * Created in onCreate before any click can happen, because the success callback needs it to
	 * save the user map.
	 */
	private PreferencesService preferencesService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		preferencesService = new PreferencesService(this);
		init();
		// Called after init so the views exist before any update dialog can appear; the result
		// arrives later in MyCPCheckUpdateCallback.
		BDAutoUpdateSDK.cpUpdateCheck(LoginActivity.this,
				new MyCPCheckUpdateCallback());
	}

	/**
	 * 
	 * 功能简介:得到相应的控件
	 * 
	 * 注意事项:无
	 */
	private void init() {
		phone = (EditText) findViewById(R.id.phone);
		pass = (EditText) findViewById(R.id.pass);
		regiter = (TextView) findViewById(R.id.regiter);
		losepass = (TextView) findViewById(R.id.losepass);
		loginbtn = (TextView) findViewById(R.id.loginbtn);
		regiter.setOnClickListener(this);
		losepass.setOnClickListener(this);
		loginbtn.setOnClickListener(this);
	}

	/**
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * 
	 * 功能简介: 处理注册、忘记密码和登录按钮的点击
	 */
	@Override
	public void onClick(View v) {
		// The register and forgotten-password clicks both open Regiter_one_Activity. Only the
		// "flag" extra ("zhuce" or "wangji") tells that screen which mode to run.
		switch (v.getId()) {
		case R.id.regiter:
			Intent intent = new Intent(this, Regiter_one_Activity.class);
			intent.putExtra("flag", "zhuce");
			startActivity(intent);
			break;
		case R.id.losepass:
			Intent intent2 = new Intent(this, Regiter_one_Activity.class);
			intent2.putExtra("flag", "wangji");
			startActivity(intent2);
			break;
		case R.id.loginbtn:
			// The values are sent exactly as trimmed, with no empty check, so blank fields still
			// go to the server and only its message reports the problem.
			final String phoneString = phone.getText().toString().trim();
			final String passString = pass.getText().toString().trim();
			if (http == null) {
				http = new HttpUtils();
			}
			// 得到推送的的id号
			String udid = JPushInterface.getRegistrationID(LoginActivity.this);
			// The 10000 ms cache expiry is set on the shared instance again on every login click.
			http.configCurrentHttpCacheExpiry(10000);
			RequestParams p = new RequestParams();
			p.addBodyParameter("UDID", udid);
			p.addBodyParameter("mobile", phoneString);
			p.addBodyParameter("password", passString);
			http.send(
					HttpRequest.HttpMethod.POST,
					"http://app.example/App/Staff/Login.aspx",
					p,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,
								String msg) {
							new AlertDialogUtil(LoginActivity.this).hide();
							// A transport failure ends here with a generic toast; nothing is
							// retried and the user stays on this screen.
							ToastUtil.show(LoginActivity.this,
									R.string.http_request_failure);
						}
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							new AlertDialogUtil(LoginActivity.this).hide();
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								System.err.println(json + "=========");
								// getString throws JSONException when "result" or "message" is
								// missing, and the catch below turns that into the generic failure
								// toast.
								String success = json.getString("result");
								String message = json.getString("message");
								// message 表示服务器的反馈 错误信息或者登录提示
								if ("success".equals(success)) {
									ToastUtil.show(LoginActivity.this, message);
									// 登录成功后得到服务器 info 里面的 json 对象
									String info = json.getString("info");
									JSONObject infoJson = new JSONObject(info);
									user = new User();
									user.setWorkNUM(infoJson.getString("workNUM"));
									user.setStaffId(infoJson.getString("staffId"));
									user.setHousing(infoJson.getString("housing"));
									user.setName(infoJson.getString("name"));
									user.setJob(infoJson.getString("job"));
									user.setImage(infoJson.getString("image"));
									user.setCity(infoJson.getString("city"));
									user.setMobile(infoJson.getString("mobile"));
									user.setHousingid(infoJson.getString("housingid"));
									
									App.setUser(user);
									// The same nine values go into a map under the same key names
									// as the JSON, so the copy saved by saveUser matches the User
									// in memory.
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("staffId", infoJson.getString("staffId"));
									map.put("workNUM", infoJson.getString("workNUM"));
									map.put("housing", infoJson.getString("housing"));
									map.put("name", infoJson.getString("name"));
									map.put("job", infoJson.getString("job"));
									map.put("image", infoJson.getString("image"));
									map.put("city", infoJson.getString("city"));
									map.put("mobile", infoJson.getString("mobile"));
									map.put("housingid", infoJson.getString("housingid"));
									preferencesService.saveUser("user", map);
									Intent intent = new Intent(LoginActivity.this,MainActivity.class);
									startActivity(intent);
									// Finishing removes the login screen from the back stack, so
									// pressing back in MainActivity does not return here.
									finish();
								} else {
									ToastUtil.show(LoginActivity.this, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.show(LoginActivity.this, R.string.http_request_failure);
							}
						}
					});
			break;
		}
	}

	/*
	 * 功能简介: 按返回键时弹出确认退出对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by a dialog. "确定" finishes the activity and "取消" only
		// dismisses the dialog, so one back press never leaves the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("确认退出")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
			return true;// 由对话框决定是否退出
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 升级
	 *
	 */
	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
		/**
		 * A null info means the check found nothing to offer, and no dialog is shown.
		 */
		public void onCheckUpdateCallback(AppUpdateInfo info,
				AppUpdateInfoForInstall infoForInstall) {
			if (info != null) {
				long appSize = info.getAppSize(); // 文件大小
				String appName = info.getAppSname(); // 应用名称
				String versionName = info.getAppVersionName(); // 版本名称
				String appUrl = info.getAppUrl(); // 地址
				String appChangeLog = info.getAppChangeLog(); // 更新的日志信息
				// The download URL and size go to CheckVerUtil; the version name and change log go
				// into the dialog that it shows.
				CheckVerUtil mUpdateManager = new CheckVerUtil(
						LoginActivity.this, appUrl, "示例服务", appSize);
				mUpdateManager.showVersionDlg(LoginActivity.this, versionName,
						appChangeLog);
			}
		}
	}
}
