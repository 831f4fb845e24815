// Stand-in for the support SDK's core (a call to its server: a route with the request's
// parameters), which no registry serves. The decorators in this package wrap one another around
// PostNetwork, which makes the request.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;

public interface Network {
    HttpResponse makeRequest(RequestContext context);
}
