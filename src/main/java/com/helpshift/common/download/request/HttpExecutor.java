package com.helpshift.common.download.request;

/**
 * Contract for sending an HttpRequest and returning the HttpResponse it yields.
 */
public interface HttpExecutor {
	HttpResponse execute(HttpRequest httpRequest);
}
