/*
 * Writes a map of values into a private SharedPreferences file whose name the caller chooses.
 * saveUser replaces the file's entire contents.
 */
package cn.dalvovo.fdc.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地保存用户信息
 */
public class PreferencesService {
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	/**
	 * 以 name 为文件名保存 map，原有内容先清空
	 */
	public void saveUser(String name, Map<String, Object> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		// On commit, clear is applied before the puts, so keys missing from the new map are
		// removed and the given ones are written fresh.
		editor.clear();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// String.valueOf stores every value as text, so a null value becomes "null" and
			// numbers lose their type; readers must use getString.
			editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// commit writes synchronously and blocks the caller until the file is saved.
		editor.commit();
	}
}
