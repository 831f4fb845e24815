// Stand-in for the support SDK's core (a network decorator that sends a request with the request
// id kept for what it carries, and forgets that id once the server took it), which no registry
// serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;

public class IdempotentNetwork extends WrappedNetwork {
    final NetworkRequestStore store;
    final String route;
    final String localId;

    public IdempotentNetwork(Network network, Platform platform, NetworkRequestStore store, String route, String localId) {
        super(network);
        this.store = store;
        this.route = route;
        this.localId = localId;
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        context.requestId = store.getOrCreateRequestId(route, localId);
        HttpResponse response = super.makeRequest(context);
        store.deletePendingRequestId(route, localId);
        return response;
    }
}
