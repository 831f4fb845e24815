/*
 * An HttpRequest fixed to GET for the given URL and query parameters.
 */
package com.helpshift.common.download.request;

import java.util.List;

public class GetRequest extends HttpRequest {
    public GetRequest(String url, List<NameValuePair> params, int timeoutMillis) {
        super(HttpMethod.GET, url, params, 5000);
    }
}
