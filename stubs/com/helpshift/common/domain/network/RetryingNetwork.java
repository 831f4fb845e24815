// Stand-in for the support SDK's core (a network decorator that tries a request once more when the
// connection failed), which no registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;

public class RetryingNetwork extends WrappedNetwork {
    public RetryingNetwork(Network network) {
        super(network);
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        try {
            return super.makeRequest(context);
        } catch (RootAPIException e) {
            if (e.errorCode != ErrorCode.NO_CONNECTION) {
                throw e;
            }
            return super.makeRequest(new RequestContext(context));
        }
    }
}
