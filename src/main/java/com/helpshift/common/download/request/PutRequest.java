/*
 * A PUT HttpRequest that also carries a string body alongside the URL and query parameters.
 */
package com.helpshift.common.download.request;

import java.util.List;

public class PutRequest extends HttpRequest {
    public final String body;

    public PutRequest(String url, String body,
                            List<NameValuePair> params, int timeoutMillis) {
        super(HttpMethod.PUT, url, params, 5000);
        this.body = body;
    }
}
