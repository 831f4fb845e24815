package com.helpshift.common.download.request;

import java.util.List;

/**
 * Holds a call's result in final fields: the numeric status code, the body as a string, and the
 * headers as a list, so a header name may repeat.
 */
public class HttpResponse {
	public final int statusCode;
	public final String responseBody;
	public final List<NameValuePair> responseHeaders;

	public HttpResponse(int statusCode, String responseBody,
	                    List<NameValuePair> responseHeaders) {
		this.statusCode = statusCode;
		this.responseBody = responseBody;
		this.responseHeaders = responseHeaders;
	}
}
