/*
 * Starts JPush when the process starts and keeps the logged-in User in a static field shared by
 * every caller; setUser stores or clears it.
 */
package cn.dalvovo.fdc.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.dalvovo.fdc.entity.User;

public class App extends Application {

	private static User user;

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	/**
	 * 判断是否已登录
	 */
	public static boolean checkUserLogin() {
		// Logged in means a user is set and its staff id is not empty.
		return user != null && !user.getStaffId().equals("");
	}
	
	/**
	 * 获取登录用户ID
	 */
	public static String getLoginUserId() {
		// Gives "" rather than null when no user is set.
		return user == null ? "" : user.getStaffId();
	}
	
	public static User getLoginUser() {
		return user;
	}
	
	public static void setUser(User user) {
		App.user = user;
	}

	
}
