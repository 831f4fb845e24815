/*
 * An HttpRequest that also carries a form-data map and a content type, for calls with a body. The
 * method, URL and query parameters go to the base class.
 */
package com.helpshift.common.download.request;

import java.util.List;
import java.util.Map;

public class BodyRequest extends HttpRequest {
    public final Map<String, String> formData;
    public final String contentType;
    public BodyRequest(HttpMethod method, String url, Map<String, String> formData, String contentType,
                       List<NameValuePair> queryParams, int timeoutMillis) {
        super(method, url, queryParams, 30000);
        this.formData = formData;
        this.contentType = contentType;
    }
}
