/*
 * Carries the headers for one request and a random UUID request id. The copy constructor reuses
 * the base's header map references rather than copying them, but always makes a new id, so derived
 * requests can still be told apart.
 */
package com.helpshift.common.download.request;

import java.util.Map;
import java.util.UUID;

public class RequestContext {

    public final Map<String, String> headers;

    public String requestId;

    public Map<String, String> extraHeaders;

    public RequestContext(Map<String, String> headers) {
        this.headers = headers;
        this.requestId = UUID.randomUUID().toString();
    }

    public RequestContext(RequestContext base) {
        this.headers = base.headers;
        this.requestId = UUID.randomUUID().toString();
        this.extraHeaders = base.extraHeaders;
    }
}
