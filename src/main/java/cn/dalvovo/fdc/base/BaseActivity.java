/*
 * Base Activity with a connectivity check: isNetWork is true only when the connectivity service
 * exists and reports an active network that is connected, and false otherwise.
 */
package cn.dalvovo.fdc.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {

	/**
	 * 判断网络是否连接
	 */
	public boolean isNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
