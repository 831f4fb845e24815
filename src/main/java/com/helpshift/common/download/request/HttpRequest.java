/*
 * Holds an HTTP call in final fields: method, URL, query parameters as name-value pairs, and a
 * timeout in milliseconds. Subclasses fix the method and add a body.
 */
package com.helpshift.common.download.request;

import java.util.List;

public class HttpRequest {
	public final HttpMethod method;
	public final String url;
	public final List<NameValuePair> params;
	public final int timeoutMillis;

	public HttpRequest(HttpMethod httpMethod, String url,
	                   List<NameValuePair> queryParams, int timeoutMillis) {
		this.method = httpMethod;
		this.url = url;
		this.params = queryParams;
		this.timeoutMillis = timeoutMillis;
	}
}
