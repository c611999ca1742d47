/*
 * Home screen that shows the logged-in user's city and housing, read from App, and turns the
 * Shouye view's menu callbacks into screen changes. It relies on App already holding a user, as
 * LoginActivity sets one before starting this screen. Most callbacks only start another activity,
 * but the settings entry also finishes this one. onActivityResult handles request code 1: it posts
 * the returned "result" string with the staff ID and toasts the server's message.
 */
package cn.dalvovo.fdc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.util.AlertDialogUtil;
import cn.dalvovo.fdc.util.Shouye;
import cn.dalvovo.fdc.util.ToastUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private Shouye shouye;
	private TextView city;
	private TextView housing;
	/**
	 * Created on the first handled result and then reused for later ones.
	 */
	private HttpUtils http = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// init runs before the Shouye listener is attached, so the header text comes from App's
		// user as soon as the layout is inflated.
		init();
		shouye = (Shouye) findViewById(R.id.ss);
		shouye
				.setChooseBgViewListener(new Shouye.ChooseBgViewListener() {
					@Override
					public void onChooseViewClick(boolean isLeft) {
						final AlertDialog dlg = new AlertDialog.Builder(
								MainActivity.this).create();
						View view = LayoutInflater.from(MainActivity.this)
								.inflate(R.layout.dialog_tishi, null);
						dlg.setView(getLayoutInflater().inflate(
								R.layout.dialog_success, null));
						dlg.show();
						// The window content is replaced after show, so the dialog_tishi view is
						// the one on screen, and the message and button below are looked up in
						// that view.
						dlg.getWindow().setContentView(view);
						TextView queding = (TextView) view
								.findViewById(R.id.queding);
						// 提示内容
						TextView message = (TextView) view
								.findViewById(R.id.message);
						
						message.setText("扫一扫功能正在赶来的路上，敬请期待");
						// This button only dismisses the dialog; this entry starts no other
						// screen.
						queding.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
					}

					@Override
					public void onChooseViewYeZhuBaoClick(boolean isLeft) {
						Intent intent = new Intent(MainActivity.this,
								YezhubaoxiuActivity.class);
						startActivity(intent);
					}

					@Override
					public void onChooseViewLiShiBaoClick(boolean isLeft) {
						Intent intent = new Intent(MainActivity.this,
								LishidingdanActivity.class);
						startActivity(intent);
					}

					@Override
					public void onChooseViewTZBaoClick(boolean isLeft) {
						Intent intent = new Intent(MainActivity.this,
								TongzhiActivity.class);
						startActivity(intent);

					}

					@Override
					public void onChooseViewSettingBaoClick(boolean isLeft) {
						Intent intent = new Intent(MainActivity.this,
								GerenshezhiActivity.class);
						startActivity(intent);
						// Unlike the other entries, settings also finishes MainActivity, so back
						// from the settings screen does not return here.
						finish();
					}
				});
	}
	/**
	 *
	 * 功能简介:从全局变量中获取 user 对象
	 */
	private void init() {
		city = (TextView) findViewById(R.id.city);
		city.setText(App.getLoginUser().getCity());
		housing = (TextView) findViewById(R.id.housing);
		housing.setText(App.getLoginUser().getHousing());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK does anything; a cancelled result or any other code
		// falls through without effect.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String url = bundle.getString("result");
				if (http == null) {
					http = new HttpUtils();
				}
				new AlertDialogUtil(this).show();
				http.configCurrentHttpCacheExpiry(10000);
				RequestParams p = new RequestParams();
				// The body carries task "Swap", the returned string as content, and the logged-in
				// user's staff ID.
				p.addBodyParameter("task", "Swap");
				p.addBodyParameter("content", url);
				p.addBodyParameter("staffId", App.getLoginUser().getStaffId());
				http.send(
						HttpRequest.HttpMethod.POST,
						"http://app.example/App/Staff/",
						p,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception,
									String msg) {
								new AlertDialogUtil(MainActivity.this).hide();
								ToastUtil.show(MainActivity.this,
										R.string.http_request_failure);
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								
								new AlertDialogUtil(MainActivity.this).hide();
								
								try {
									JSONObject json = new JSONObject(responseInfo.result);
									String success = json.getString("result");
									String message = json.getString("message");
									// Both branches toast the server's message. A reply that is
									// not valid JSON, or lacks these keys, is only printed and
									// shows no toast.
									if ("success".equals(success)) {
										ToastUtil.show(MainActivity.this, message);
									} else {
										ToastUtil.show(MainActivity.this, message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 功能简介:按返回键时弹出确认退出对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation instead of leaving at once, the same as on the login
		// screen.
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
}
