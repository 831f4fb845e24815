// Stand-in for the support SDK's core (a network decorator that turns a status other than 2xx into
// a RootAPIException: a 4xx other than 408/429 can't succeed on retry), which no registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;

public class ValidatingNetwork extends WrappedNetwork {
    public ValidatingNetwork(Network network) {
        super(network);
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        return check(super.makeRequest(context));
    }

    static HttpResponse check(HttpResponse response) {
        int status = response.statusCode;
        if (status >= 200 && status < 300) {
            return response;
        }
        boolean retriable = status < 400 || status >= 500 || status == 408 || status == 429;
        throw RootAPIException.wrap(null, retriable ? ErrorCode.UNHANDLED_STATUS_CODE : ErrorCode.NON_RETRIABLE,
                "Status " + status + ": " + response.responseBody, status);
    }
}
