/*
 * Sends a blocking form-encoded POST and returns the response body as text. Any status other than
 * 200, and any exception, returns the single failure marker "-5". That includes timeouts, bad
 * URLs, and Android's refusal of network work on the main thread, so callers run it on a
 * background thread. A body that is literally "-5" cannot be told apart from a failure.
 */
package cn.dalvovo.fdc.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 同步表单请求
 */
public class WebUtitle {

	/**
	 * 以表单方式 POST，返回响应内容；请求失败返回 "-5"
	 */
	public static String doPost(List<NameValuePair> params, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after ten seconds; the resulting exception is
			// caught below and becomes "-5".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Writes the pairs as key=value joined by &, percent-encoded in UTF-8, which matches
			// the charset declared in the header above.
			new UrlEncodedFormEntity(params, "UTF-8").writeTo(out);
			out.close();
			// Only 200 counts as success; other 2xx codes and redirects also return "-5".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-5";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return "-5";
		}
	}
}
