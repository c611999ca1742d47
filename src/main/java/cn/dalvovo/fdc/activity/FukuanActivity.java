/*
 * Lets staff submit an order as finished and then close the screen. The orderId comes from the
 * launching intent. Two radio buttons are kept mutually exclusive, and choosing fufei shows an
 * amount field. Tapping xiayibu POSTs staffid, orderId, a type code and, for fufei, the entered
 * price to the Finish endpoint. A "success" result shows a dialog whose zhidaole button closes the
 * activity; any other result shows the server's message as a toast.
 */
package cn.dalvovo.fdc.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.application.App;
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

public class FukuanActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView xiayibu;
	private HttpUtils http = null;
	private RadioButton baoxiuqinei, fufei;
	private LinearLayout shuru;
	private EditText inputmoney;
	/**
	 * Only set at submit time, and only when fufei is checked, from the trimmed text of
	 * inputmoney; otherwise it stays empty.
	 */
	private String price = "";
	private String orderId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fukuan);
		// Read once here and sent unchanged in every request; it is null if the launching intent
		// has no "orderId" extra.
		orderId = getIntent().getStringExtra("orderId");
		init();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		xiayibu = (TextView) this.findViewById(R.id.xiayibu);
		xiayibu.setOnClickListener(this);
		back.setOnClickListener(this);

		baoxiuqinei = (RadioButton) this.findViewById(R.id.baoxiuqinei);
		fufei = (RadioButton) this.findViewById(R.id.fufei);
		shuru = (LinearLayout) this.findViewById(R.id.shuru);
		inputmoney = (EditText) this.findViewById(R.id.inputmoney);

		// Together with the fufei listener this keeps exactly one button checked. Checking either
		// one unchecks the other, and unchecking either one checks the other. The chain stops
		// after one hop because CompoundButton only notifies a listener when the checked state
		// actually changes.
		baoxiuqinei
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							fufei.setChecked(false);
						} else {
							fufei.setChecked(true);
						}
					}
				});

		fufei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The amount field's visibility follows fufei alone: it is VISIBLE while fufei is
				// checked and GONE when baoxiuqinei takes over.
				if (isChecked) {
					baoxiuqinei.setChecked(false);
					shuru.setVisibility(View.VISIBLE);
				} else {
					baoxiuqinei.setChecked(true);
					shuru.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiayibu:
			// Created on the first submit and reused on later taps.
			if(http==null){
				http = new HttpUtils();
			}
			// Cache expiry is 10 * 1000 = 10000 ms, that is 10 seconds.
			http.configCurrentHttpCacheExpiry(10 * 1000);
			final RequestParams p = new RequestParams();
			p.addBodyParameter("staffid", App.getLoginUser().getStaffId());
			p.addBodyParameter("orderId",orderId);
			// The type code follows the checked button: baoxiuqinei sends "0" with no price, fufei
			// sends "1" plus price. If neither is checked, neither type nor price is sent.
			if (baoxiuqinei.isChecked()) {
				p.addBodyParameter("type", "0");
			} else if (fufei.isChecked()) {
				p.addBodyParameter("type", "1");
				price = inputmoney.getText().toString().trim();
				p.addBodyParameter("price", price);
			}
			http.send(HttpRequest.HttpMethod.POST, "http://api.property.example/App/Staff/Deal/Finish.aspx", p,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
							new AlertDialogUtil(FukuanActivity.this).hide();
							ToastUtil.show(FukuanActivity.this,
									R.string.http_request_failure);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							new AlertDialogUtil(FukuanActivity.this).hide();
							try {
								// The body must be a JSON object with string keys "result" and
								// "message". If either is missing, getString throws; the catch
								// only prints the trace, so the screen stays open with no message.
								JSONObject json = new JSONObject(responseInfo.result);
								String success = json.getString("result");
								String message = json.getString("message");
								if ("success".equals(success)) {
									 final AlertDialog dlg = new AlertDialog.Builder(FukuanActivity.this).create();
										View view = LayoutInflater.from(FukuanActivity.this).inflate(R.layout.dialog_success, null);
										dlg.setView(getLayoutInflater().inflate(R.layout.dialog_success,null));
										dlg.show();
										// The content is replaced after show() with the locally
										// inflated view, so the zhidaole listener below is
										// attached to the view that is actually on screen.
										dlg.getWindow().setContentView(view);
										TextView zhidaole = (TextView) view.findViewById(R.id.zhidaole);
										zhidaole.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// Closes this activity and then the dialog,
												// returning to the screen that opened it.
												FukuanActivity.this.finish();
												dlg.dismiss();
												
											}
										});
								} else {
									ToastUtil.show(FukuanActivity.this, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

			break;
		}
	}
}
