/*
 * Collects a phone number and requests an SMS verification code for it, then hands the number, the
 * typed code and the flow flag to Regiter_two_Activity. The incoming "flag" extra sets the screen
 * title and the numeric type sent to the server. Tapping the request button checks the number
 * format and then posts it from a worker thread. A successful reply starts a 60-second countdown
 * that blocks further taps, and it records the number in codePhone. Submitting goes ahead only
 * when the entered number equals codePhone, so a code must first have been requested for that
 * exact number.
 */
package cn.dalvovo.fdc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *注册界面1
 */
public class Regiter_one_Activity extends BaseActivity implements View.OnClickListener{

	private ImageView back;//返回
	private TextView huoqu;//获取验证码
	private EditText phone;//手机号
	private EditText yanzhengma;//验证码
	private TextView tijiao;//提交
	private HttpUtils http = null;//网络请求
	private String codePhone = "";//已发送验证码的手机号(验证码由服务器核对)
	private TimeCount time;//验证码时间
	/**
	 * Holds the number as it was when the request was sent. The success callback copies it into
	 * codePhone, so edits made while the request is in flight do not change which number counts as
	 * sent.
	 */
	private String phone_name = "";//手机号
	private String flag = "";//标志
	private TextView title ;//标题
	/**
	 * Request type sent to the server, set from flag in init to "0", "1" or "2".
	 */
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiter_one);
		
		// 60 000 ms in total, ticking every 1000 ms. The timer is created once and started again
		// on each successful send.
		time = new TimeCount(60000, 1000); 
		
		//接收标志
		Intent in = getIntent();
		flag = in.getStringExtra("flag");
		
		init();//初始化控件
	}

	
	/**
	 * 初始化控件
	 */
	private void init() {
		phone = (EditText) findViewById(R.id.phone);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		huoqu = (TextView) findViewById(R.id.huoqu);
		tijiao = (TextView) findViewById(R.id.tijiao);
		
		title = (TextView) findViewById(R.id.title);//标题
		// Calling equals on the literal is null-safe, so a missing flag extra falls through to the
		// else branch and gives type "2".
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
		
		
		back = (ImageView) findViewById(R.id.back);
		//监听事件
		back.setOnClickListener(this);
		huoqu.setOnClickListener(this);
		tijiao.setOnClickListener(this);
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
		case R.id.huoqu://获取验证码
			if(isMobileNO(phone.getText().toString().trim())){
				
				// The network check and the request run off the UI thread, and getYzm prepares a
				// Looper for this thread before sending.
				new Thread(){
					public void run() {
						super.run();
						if (isNetWork(Regiter_one_Activity.this)) {
							getYzm();
						} else {
							ToastUtil.show(Regiter_one_Activity.this, "请保证网络正常！");
						}
					}
				}.start();
			}else{
				Toast.makeText(this, "手机号码有误！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tijiao://提交
			
			String phonenum = phone.getText().toString().trim();
			String get = yanzhengma.getText().toString().trim();
			
			if("".equals(phonenum)||"".equals(get)){
				ToastUtil.show(this, "输入项不能为空！");
			}else{
				// The code itself is not checked here; it is forwarded to the next screen, which
				// sends it to the server. A number edited after the code was sent fails this test
				// and shows the code-error toast.
				if(phonenum.equals(codePhone)){//判断是否已向该手机号发送验证码
					if(isNetWork(this)){//判断网络是否正常
						Intent in = new Intent(this, Regiter_two_Activity.class);
						in.putExtra("phone", phonenum);
						in.putExtra("code", get);
						in.putExtra("flag", flag);
						startActivity(in);
					}else {
						ToastUtil.show(this, "请保证网络正常！");
					}
				}else {
					ToastUtil.show(this, "验证码输入错误！");
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
	       // Accepts exactly 11 digits starting with 1. For example, "13812345678" matches, while
	       // "1381234567" (10 digits) and "23812345678" (wrong first digit) do not.
	       Pattern p = Pattern.compile("^1\\d{10}$");
	       Matcher m = p.matcher(mobiles);
	       return m.matches();
	    }
	
	
	/**
	 * 获取验证码网络请求
	 */
	private void getYzm() {   
		// Gives this worker thread its own message queue. Looper.prepare may be called only once
		// per thread, and that holds here because each tap starts a fresh Thread.
		Looper.prepare();
		
		if(http == null){
			http = new HttpUtils();
		}
		
		phone_name = phone.getText().toString().trim();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("mobile", phone_name);
		
		//获取验证码
		http.send(HttpRequest.HttpMethod.POST, "http://app.example/App/Staff/CodeSend.aspx", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String strMsg) {
				new AlertDialogUtil(Regiter_one_Activity.this).hide();
				ToastUtil.show(Regiter_one_Activity.this, "获取验证码失败,请稍后再试");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
				new AlertDialogUtil(Regiter_one_Activity.this).hide();
					JSONObject json = new JSONObject(responseInfo.result);

					String success = json.getString("result");
					String message = json.getString("message");
					
					if("success".equals(success)){
						//执行获取验证码   开始倒计时
						time.start();
						ToastUtil.show(Regiter_one_Activity.this, message);
						codePhone = phone_name;
					}else{
						AlertDialog dlg = new AlertDialog.Builder(Regiter_one_Activity.this).create();
						View view = LayoutInflater.from(Regiter_one_Activity.this).inflate(R.layout.dialog_tishi, null);
						// After show(), the window's content is replaced with the dialog_tishi
						// view. That view's message text and OK button are wired below, and the
						// dialog_success view set here is what gets replaced.
						dlg.setView(getLayoutInflater().inflate(R.layout.dialog_success, null));
						dlg.show();
						dlg.getWindow().setContentView(view);
						//控件
						final TextView queding = (TextView) view.findViewById(R.id.queding);
						final TextView messageview = (TextView) view.findViewById(R.id.message);
						messageview.setText(message);
						queding.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
				        			
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(Regiter_one_Activity.this, "获取验证码失败,请稍后再试");
				}
			}
		});
		
		// Blocks this worker thread while it processes its message queue, so getYzm does not
		// return while the looper runs.
		Looper.loop();
	}
	
	
	
	/* 定义一个倒计时的内部类 */      
    class TimeCount extends CountDownTimer {          
        public TimeCount(long millisInFuture, long countDownInterval) {              
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔          
        }          
        @Override          
        public void onFinish() {//计时完毕时触发            
            huoqu.setClickable(true);
            huoqu.setText("获取验证码");
        }          
        @Override          
        public void onTick(long millisUntilFinished){//计时过程显示              
            huoqu.setClickable(false);                
            // Integer division truncates, so 45 500 ms remaining shows "45秒".
            huoqu.setText(millisUntilFinished / 1000+"秒");            
        }      
    }     

}
