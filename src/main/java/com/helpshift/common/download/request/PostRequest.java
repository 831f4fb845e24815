/*
 * A POST HttpRequest that also carries a string body alongside the URL and query parameters.
 */
package com.helpshift.common.download.request;

import java.util.List;

public class PostRequest extends HttpRequest {
    public final String body;
    public PostRequest(String url, String body, List<NameValuePair> params,
                             int timeoutMillis) {
        super(HttpMethod.POST, url, params, 5000);
        this.body = body;
    }
}
