// Stand-in for the app-store update service (not served by any registry; the store is not rebuilt).
// It answers "no update" (null) unless an update was published to it by a test's own call.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
	private static AppUpdateInfo published;

	/** for tests only: the update that later checks answer, or null for none */
	public static void publish(AppUpdateInfo info) {
		published = info;
	}

	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		final AppUpdateInfo info = published;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCheckUpdateCallback(info, null);
			}
		});
	}
}
