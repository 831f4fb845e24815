// Stand-in for the support SDK's core (a network decorator that reports an answer other than 2xx
// as ValidatingNetwork does and any other failure as a GENERIC RootAPIException), which no
// registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;

public class GuardedNetwork extends WrappedNetwork {
    public GuardedNetwork(Network network) {
        super(network);
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        try {
            return ValidatingNetwork.check(super.makeRequest(context));
        } catch (RootAPIException e) {
            throw e;
        } catch (RuntimeException e) {
            throw RootAPIException.wrap(e, ErrorCode.GENERIC, "Request failed");
        }
    }
}
