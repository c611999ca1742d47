/*
 * This is the second step of registration or password recovery. It takes the phone number, code
 * and flow flag passed from Regiter_one_Activity, asks for a new password twice, and posts
 * everything to the server. The confirm button checks, in a fixed order, that both fields are
 * filled, that they match, that the terms box is ticked and that the network is up, and only then
 * calls submit. A "success" result shows the server message and opens LoginActivity. Any other
 * result, or a reply that cannot be parsed, only shows a toast and leaves the user on this screen.
 */
package cn.dalvovo.fdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * *注册界面2
 */
public class Regiter_two_Activity extends BaseActivity implements View.OnClickListener{
	
	
	private ImageView back;//返回
	private TextView queren;//确认
	private CheckBox xuanzhong;//选中
	private TextView fwtk;//服务条款
	private EditText psw;//密码
	private EditText pswt;//重复
	private HttpUtils http = null;
	private String telCode = "";//验证码
	private String phone_name = "";//手机号
	private Boolean ischeck = true;
	private String phone;//手机号码
	private String pswstring = "";
	private String pswtstring = "";
	private String flag = "";//标志
	private TextView title;//标题
	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiter_two);
		
		Intent in = getIntent();
		phone = in.getStringExtra("phone");
		telCode = in.getStringExtra("code");
		flag = in.getStringExtra("flag");
		// Any "type" extra read here is overwritten in init, which sets type from flag the same
		// way the first screen does.
		type = in.getStringExtra("type");
		
		init();//初始化
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		
		psw = (EditText) findViewById(R.id.psw);
		pswt = (EditText) findViewById(R.id.pswt);
		title = (TextView) findViewById(R.id.title);//标题
		// Mapping: "zhuce" gives "0", "wangji" gives "1", and anything else, including a missing
		// flag, gives "2".
		if("zhuce".equals(flag)){
			title.setText("注册");
			type= "0";
		}else if("wangji".equals(flag)){
			title.setText("找回密码");
			type= "1";
		}else{
			title.setText("修改密码");
			type= "2";
		}
		queren = (TextView) findViewById(R.id.queren);
		fwtk = (TextView) findViewById(R.id.fwtk);
		back = (ImageView) findViewById(R.id.back);
		xuanzhong = (CheckBox) findViewById(R.id.xuanzhong);
		
		//监听事件
		back.setOnClickListener(this);
		fwtk.setOnClickListener(this);
		queren.setOnClickListener(this);
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.queren://确认
			
			pswstring = psw.getText().toString().trim();
			pswtstring = pswt.getText().toString().trim();
			// Both values are trimmed first, so "abc " and "abc" count as equal, and a password
			// made only of spaces counts as empty.
			if("".equals(pswstring)||"".equals(pswtstring)){
				ToastUtil.show(this, "输入项不能为空！");
			}else{
				if(pswstring.equals(pswtstring)){//判断两次密码是否一致
					
					if(xuanzhong.isChecked()){//选中
							
						if(isNetWork(this)){//判断网络是否正常
							submit();
						}else {
							ToastUtil.show(this, "请保证网络正常！");
						}
					}else{
						ToastUtil.show(this, "请同意服务条款");
					}
				}else {
					ToastUtil.show(this, "两次密码输入不一致！");
				}
			}
			
			break;
		case R.id.fwtk://服务条款
			Intent in1 = new Intent(Regiter_two_Activity.this, MyWebView.class);
			in1.putExtra("url", "http://portal.example/News/serviceAgreement.htm");
			in1.putExtra("title", "服务协议");
			startActivity(in1);
			break;

		default:
			break;
		}
	}
	
	
	
	//请求网络
		private void submit() {	
			if(http == null){
				http = new HttpUtils();
			}
			// Shows a progress dialog through AlertDialogUtil; both callbacks call hide() on a new
			// AlertDialogUtil.
			new AlertDialogUtil(this).show();
			// Cache expiry for this HttpUtils instance: 10 × 1000 = 10 000 ms.
			http.configCurrentHttpCacheExpiry(10 * 1000);
			
			RequestParams params = new RequestParams();
			// The code is sent exactly as it came from the first screen, and the server decides
			// whether it belongs to this number.
			params.addBodyParameter("type", type);
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("password", pswstring);
			params.addBodyParameter("code", telCode);
			
			//请求
			http.send(HttpRequest.HttpMethod.POST, "http://app.example/App/Staff/Register.aspx", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException exception, String strMsg) {
					new AlertDialogUtil(Regiter_two_Activity.this).hide();
					ToastUtil.show(Regiter_two_Activity.this, R.string.http_request_failure);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					new AlertDialogUtil(Regiter_two_Activity.this).hide();
					try {
						JSONObject json	= new JSONObject(responseInfo.result);
						System.err.println(json+type+"=========");
						String success = json.getString("result");
						String message = json.getString("message");
						
						if("success".equals(success)){
							
							ToastUtil.show(Regiter_two_Activity.this, message);
							
							// LoginActivity is started on top of this screen. This activity is not
							// finished, so it stays in the back stack.
							Intent in = new Intent(Regiter_two_Activity.this, LoginActivity.class);
							startActivity(in);
							
						}else{
							ToastUtil.show(Regiter_two_Activity.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.show(Regiter_two_Activity.this, R.string.http_request_failure);
					}
				}
			});
		}	
		
}
