/*
 * Shows short toasts. The String overload can be called from any thread: off the main thread it
 * reposts itself to the main looper. The resource-id overload shows the toast directly on the
 * calling thread.
 */
package cn.dalvovo.fdc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtil {

	public static void show(final Context context, final String message) {
		if (Looper.myLooper() != Looper.getMainLooper()) {// 后台线程的提示交给主线程显示
			// The posted runnable calls show again, which now runs on the main looper, passes the
			// check and displays the toast.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					show(context, message);
				}
			});
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
