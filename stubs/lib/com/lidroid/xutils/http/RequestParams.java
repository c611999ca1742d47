// Stand-in for xUtils 2's RequestParams (not served by any registry): form fields in order.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * This takes only text body fields, while xUtils RequestParams also takes query-string and file
 * parameters.
 */
public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** name=value&... encoded as UTF-8 */
	public String toFormBody() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (String[] pair : bodyParams) {
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(pair[1], "UTF-8"));
		}
		return body.toString();
	}
}
