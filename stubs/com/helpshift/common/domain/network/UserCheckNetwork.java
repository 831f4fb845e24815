// Stand-in for the support SDK's core (a network decorator that tells the server's answers about
// the user apart: 404 the user is not found, 412 a precondition on the user failed), which no
// registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;

public class UserCheckNetwork extends WrappedNetwork {
    public UserCheckNetwork(Network network) {
        super(network);
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        try {
            return super.makeRequest(context);
        } catch (RootAPIException e) {
            if (e.statusCode == 404) {
                throw RootAPIException.wrap(e, ErrorCode.USER_NOT_FOUND, e.getMessage(), e.statusCode);
            }
            if (e.statusCode == 412) {
                throw RootAPIException.wrap(e, ErrorCode.USER_PRE_CONDITION_FAILED, e.getMessage(), e.statusCode);
            }
            throw e;
        }
    }
}
