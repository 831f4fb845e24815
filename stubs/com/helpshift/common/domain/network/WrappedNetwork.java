// Stand-in for the support SDK's core (a network decorator that hands the request on), which no
// registry serves; the other decorators build on it.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;

public class WrappedNetwork implements Network {
    final Network network;

    public WrappedNetwork(Network network) {
        this.network = network;
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        return network.makeRequest(context);
    }
}
