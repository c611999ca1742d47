// Stand-in for the JPush push service (not served by any registry; the push server is not rebuilt):
// init() registers this device once and getRegistrationID() then gives its id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id here is a local random UUID, while real JPush gets its id from its push server.
 */
public class JPushInterface {
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		if (!prefs.contains("registrationId")) {
			prefs.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	/** "" until init() has run */
	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registrationId", "");
	}
}
