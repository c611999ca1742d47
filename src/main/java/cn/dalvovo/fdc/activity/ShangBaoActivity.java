/*
 * Lets the user pick a report category for an order (shortage, delay or other) and passes the
 * choice to ShangbaotypeActivity. The order id arrives in the "orderId" extra and is passed on
 * unchanged, together with a flag string that names the category.
 */
package cn.dalvovo.fdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.base.BaseActivity;

/**
 * *上报类型选择
 */
public class ShangBaoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;//返回
	private RelativeLayout queliao;//缺料
	private RelativeLayout yanshi;//延时
	private RelativeLayout qita;//其它
	
	private String orderId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangbao);
		
		Intent in = getIntent();
		// If the extra is absent this becomes null and is passed on as null.
		orderId  = in.getStringExtra("orderId");
		
		init();//初始化控件
	}
	
	
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		queliao = (RelativeLayout) findViewById(R.id.queliao);
		yanshi = (RelativeLayout) findViewById(R.id.yanshi);
		qita = (RelativeLayout) findViewById(R.id.qita);
		
		back.setOnClickListener(this);
		queliao.setOnClickListener(this);
		yanshi.setOnClickListener(this);
		qita.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.queliao://缺料
			Intent in = new Intent(ShangBaoActivity.this, ShangbaotypeActivity.class);
			in.putExtra("flag", "queliao");//缺料
			in.putExtra("orderId", orderId);//订单id
			startActivity(in);
			// Each option finishes this chooser after starting the next screen, so going back from
			// ShangbaotypeActivity skips this screen.
			finish();
			break;
		case R.id.yanshi://延时
			Intent in1 = new Intent(ShangBaoActivity.this, ShangbaotypeActivity.class);
			in1.putExtra("flag", "yanshi");//延时
			in1.putExtra("orderId", orderId);//订单id
			startActivity(in1);
			finish();
			break;
		case R.id.qita://其他
			Intent in2 = new Intent(ShangBaoActivity.this, ShangbaotypeActivity.class);
			in2.putExtra("flag", "qita");//其他
			in2.putExtra("orderId", orderId);//订单id
			startActivity(in2);
			finish();
			break;

		default:
			break;
		}
		
	}

}
