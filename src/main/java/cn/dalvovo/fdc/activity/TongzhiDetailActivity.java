/*
 * Shows one message: it takes the message id from the "id" extra and posts it as infoId. If the
 * reply's "result" is "success", it fills the title, content and time views from the nested "info"
 * object. A loading dialog is shown before the request and hidden in both the success and failure
 * callbacks. Any other result, or a reply that cannot be parsed, shows a "connection failed"
 * toast.
 */
package cn.dalvovo.fdc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.base.BaseActivity;
import cn.dalvovo.fdc.util.AlertDialogUtil;
import cn.dalvovo.fdc.util.ToastUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TongzhiDetailActivity extends BaseActivity {
	private TextView title, content, time;
	private ImageView back;

	/**
	 * Filled from the intent in onCreate before getDetail runs; a missing extra leaves it null.
	 */
	private String id = "";// 消息的id
	private HttpUtils http = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongzhidetail);
		id = getIntent().getStringExtra("id");
		initView();
		// initView must run first so the text views exist before the response arrives and fills
		// them.
		getDetail();
	}

	/**
	 * 获取详细消息
	 */
	private void getDetail() {
		// The HttpUtils is created on first use and kept on the activity.
		if (http == null) {
			http = new HttpUtils();

		}
		new AlertDialogUtil(TongzhiDetailActivity.this).show();
		// Caches responses for 10000 ms, so a repeat request within 10 seconds can be served from
		// the cache.
		http.configCurrentHttpCacheExpiry(10000);
		RequestParams p = new RequestParams();

		p.addBodyParameter("infoId", id);
		http.send(HttpRequest.HttpMethod.POST, "http://api.company.example/App/Staff/InformationDetail.aspx", p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						new AlertDialogUtil(TongzhiDetailActivity.this).hide();
						ToastUtil.show(TongzhiDetailActivity.this,
								R.string.http_request_failure);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						new AlertDialogUtil(TongzhiDetailActivity.this).hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							System.err.println(json + "=========");
							String success = json.getString("result");
							String message = json.getString("message");
							if ("success".equals(success)) {
								// "info" is read as a string and parsed again; with org.json this
								// works whether the server sends a nested object or a JSON-encoded
								// string.
								JSONObject infoJson = new JSONObject(
										json.getString("info"));
								title.setText(infoJson.getString("title"));
								content.setText(infoJson.getString("content"));
								time.setText(infoJson.getString("time"));
							} else {
								Toast.makeText(TongzhiDetailActivity.this,
										"链接失败", Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(TongzhiDetailActivity.this, "链接失败");
						}
					}
				});
	}

	/**
	 * Only looks up the views and wires the back button; getDetail fills the views later.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
