package com.helpshift.common.download.request;

/**
 * The three HTTP methods used by the request classes in this package.
 */
public enum HttpMethod {
	POST, GET, PUT
}
