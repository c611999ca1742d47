// Stand-in for xUtils 2's BitmapUtils (not served by any registry): loads an http URL, or
// "assets/..." from the app's assets, on its own thread and shows it in the view on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public void display(final ImageView view, final String uri) {
		final Handler main = new Handler(Looper.getMainLooper());
		// This starts a new thread per call and keeps no cache, unlike xUtils BitmapUtils, which
		// keeps memory and disk caches.
		new Thread() {
			public void run() {
				try {
					byte[] data = uri.startsWith("assets/")
							? HttpUtils.readAll(context.getAssets().open(uri.substring("assets/".length())))
							: HttpUtils.request(HttpRequest.HttpMethod.GET, uri, null);
					final Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
					if (bitmap != null) {
						main.post(new Runnable() {
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// 加载失败时保持原样
				}
			}
		}.start();
	}
}
