/*
 * Personal settings screen for the logged-in staff member. It fills the avatar, phone, name and
 * housing fields from App.getLoginUser(). Each of five rows opens another screen. Logout first
 * asks for confirmation, then replaces the in-memory user with a User whose fields are all empty
 * and overwrites the stored "user" entry with an empty map. Finally it opens LoginActivity.
 */
package cn.dalvovo.fdc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.base.BaseActivity;
import cn.dalvovo.fdc.entity.User;
import cn.dalvovo.fdc.util.PreferencesService;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;

public class GerenshezhiActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back,touxiang;
    private RelativeLayout mine_center,xiugaimima,shiyongbangzhu,yuangongzhize,tuichudenglu;
    private PreferencesService preferencesService;
    private TextView phone,name,xiaoqu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gerenshezhi);
		preferencesService = new PreferencesService(this);
		init();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		touxiang= (ImageView) this.findViewById(R.id.touxiang);
		// The avatar falls back to the bundled "assets/person.png" when the stored image is null,
		// the literal text "null", or empty; any other value is passed to BitmapUtils as an image
		// address.
		if(App.getLoginUser().getImage()==null||"null".equals(App.getLoginUser().getImage())||
				"".equals(App.getLoginUser().getImage())){
			new BitmapUtils(this).display(touxiang, "assets/person.png");
		}else{
			new BitmapUtils(this).display(touxiang, App.getLoginUser().getImage());
		}
		phone = (TextView) this.findViewById(R.id.phone);
		phone.setText(App.getLoginUser().getMobile());
		name= (TextView) this.findViewById(R.id.name);
		name.setText(App.getLoginUser().getName());
		xiaoqu= (TextView) this.findViewById(R.id.xiaoqu);
		xiaoqu.setText(App.getLoginUser().getHousing());
		mine_center = (RelativeLayout) this.findViewById(R.id.mine_center);
		xiugaimima = (RelativeLayout) this.findViewById(R.id.xiugaimima);
		shiyongbangzhu = (RelativeLayout) this.findViewById(R.id.shiyongbangzhu);
		yuangongzhize = (RelativeLayout) this.findViewById(R.id.yuangongzhize);
		tuichudenglu = (RelativeLayout) this.findViewById(R.id.tuichudenglu);
		back.setOnClickListener(this);
		mine_center.setOnClickListener(this);
		shiyongbangzhu.setOnClickListener(this);
		yuangongzhize.setOnClickListener(this);
		tuichudenglu.setOnClickListener(this);
		xiugaimima.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back explicitly starts MainActivity before finishing, instead of only popping this
			// screen.
			Intent intentb = new Intent(GerenshezhiActivity.this, MainActivity.class);
			startActivity(intentb);
			finish();
			break;
		case R.id.mine_center:
			Intent intent = new Intent(GerenshezhiActivity.this, PersonActivity.class);
			startActivity(intent);
			break;
		case R.id.xiugaimima:
			Intent intent1 = new Intent(GerenshezhiActivity.this, Regiter_one_Activity.class);
			// The password row reuses Regiter_one_Activity, with the "flag" extra set to "xiugai".
			intent1.putExtra("flag", "xiugai");
			startActivity(intent1);
			break;
		case R.id.shiyongbangzhu:
			Intent intent2 = new Intent(GerenshezhiActivity.this, MyWebView.class);
			// Both help rows open MyWebView with the same page address; only the "title" extra
			// differs.
			intent2.putExtra("url", "http://help.property.example/News/serviceAgreement.htm");
			intent2.putExtra("title", "使用帮助");
			startActivity(intent2);
			break;
		case R.id.yuangongzhize:
			Intent intent3 = new Intent(GerenshezhiActivity.this, MyWebView.class);
			intent3.putExtra("url", "http://help.property.example/News/serviceAgreement.htm");
			intent3.putExtra("title", "员工职责");
			startActivity(intent3);
			break;
		case R.id.tuichudenglu:
			new AlertDialog.Builder(this).setTitle("确认退出？").
	        setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	// Every field is set to an empty string rather than left null. Screens that
	            	// read App.getLoginUser() afterwards, such as the avatar check in init,
	            	// therefore see empty values instead of a null field.
	            	User user = new User();
	        		user.setWorkNUM("");
	        		user.setStaffId("");
	        		user.setHousing("");
	        		user.setName("");
	        		user.setJob("");
	        		user.setImage("");
	        		user.setCity("");
	        		user.setMobile("");
	        		App.setUser(user);
	            	// Overwrites the persisted "user" entry with an empty map, so the stored login
	            	// is replaced as well as the in-memory one.
	            	preferencesService.saveUser("user", new HashMap<String, Object>());
	            	GerenshezhiActivity.this.finish();
					Intent intent = new Intent(GerenshezhiActivity.this, LoginActivity.class);
					startActivity(intent);
	            }
            }).setNegativeButton("取消", null).show();
		    break;
		}
	}

}
