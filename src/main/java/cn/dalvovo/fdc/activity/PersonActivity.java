/*
 * Shows the logged-in user's profile from App: the avatar, name, work number, job, city and
 * housing, plus a back icon that closes the screen. Everything is filled in once, in init during
 * onCreate, so later changes to the user appear only when the activity is created again.
 */
package cn.dalvovo.fdc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;

public class PersonActivity extends BaseActivity {
	private ImageView touxiang;//个人头像
	private TextView name;//实名
	private TextView gonghao;//工号
	private TextView gongzhong;//工种
	private TextView suozaidiqu;//所在地区
	private TextView suoshugongsi;//所属公司
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		init();
	}
	/**
	 *
	 * 功能简介:显示当前用户的个人信息
	 */
	private void init() {
		//初始化控件
		touxiang = (ImageView) findViewById(R.id.touxiang);
		// The avatar counts as missing when it is null, empty or the literal text "null"; in that
		// case the path "assets/person.png" is displayed instead of the stored image value.
		if(App.getLoginUser().getImage()!=null&&!"null".equals(App.getLoginUser().getImage())&&!"".equals(App.getLoginUser().getImage())){
			BitmapUtils bitmapUtils=new BitmapUtils(this);
			bitmapUtils.display(touxiang, App.getLoginUser().getImage());
		}else{
			BitmapUtils bitmapUtils=new BitmapUtils(this);
			bitmapUtils.display(touxiang, "assets/person.png");
		}

		// Each label takes one User field, and these are the same fields LoginActivity copies from
		// the login reply.
		name = (TextView) findViewById(R.id.name);
		name.setText(App.getLoginUser().getName());
		gonghao = (TextView) findViewById(R.id.gonghao);
		gonghao.setText(App.getLoginUser().getWorkNUM());
		gongzhong = (TextView) findViewById(R.id.gongzhong);
		gongzhong.setText(App.getLoginUser().getJob());
		suozaidiqu = (TextView) findViewById(R.id.suozaidiqu);
		suozaidiqu.setText(App.getLoginUser().getCity());
		suoshugongsi = (TextView) findViewById(R.id.suoshugongsi);
		suoshugongsi.setText(App.getLoginUser().getHousing());
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonActivity.this.finish();
			}
		});
	}
}
