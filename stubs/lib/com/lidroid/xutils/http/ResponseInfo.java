// Stand-in for xUtils 2's ResponseInfo (not served by any registry): the answer's body.
package com.lidroid.xutils.http;

/**
 * This holds only the body, while xUtils ResponseInfo also carries the status code and headers.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
