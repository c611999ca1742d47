// Stand-in for xUtils 2's HttpUtils (not served by any registry): a real form POST with
// HttpURLConnection (which honours the proxy setting) on its own thread, the callback on the caller's Looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private long cacheExpiry;

	/** Only kept: POST answers are never cached. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
		return this;
	}

	/**
	 * This returns nothing, unlike xUtils, whose send gives an HttpHandler for cancelling, so a
	 * started request here cannot be stopped.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					final ResponseInfo<String> info = new ResponseInfo<String>(
							new String(request(method, url, params), "UTF-8"));
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}.start();
	}

	static byte[] request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod(method.name());
		if (params != null && method == HttpRequest.HttpMethod.POST) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.toFormBody().getBytes("UTF-8"));
			out.close();
		}
		if (conn.getResponseCode() / 100 != 2) {
			throw new HttpException("HTTP " + conn.getResponseCode());
		}
		return readAll(conn.getInputStream());
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int len; (len = in.read(buf)) != -1;) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
