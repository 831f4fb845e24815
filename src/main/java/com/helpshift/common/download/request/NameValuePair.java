/*
 * A single name and value, used for query parameters and response headers.
 */
package com.helpshift.common.download.request;

public class NameValuePair {
	public final String name;
	public final String value;

	public NameValuePair(String key, String value) {
		this.name = key;
		this.value = value;
	}
}
