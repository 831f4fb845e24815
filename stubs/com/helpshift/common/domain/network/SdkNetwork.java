// Stand-in for the support SDK's core (a network decorator that adds the device's id and the SDK's
// version to each request), which no registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;

import java.util.HashMap;
import java.util.Map;

public class SdkNetwork extends WrappedNetwork {
    final Platform platform;

    public SdkNetwork(Network network, Platform platform) {
        super(network);
        this.platform = platform;
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        Map<String, String> params = new HashMap<>(context.headers);
        if (!params.containsKey("did")) {
            params.put("did", platform.getDevice().getDeviceId());
        }
        params.put("v", platform.getDevice().getSdkVersion());
        return super.makeRequest(new RequestContext(params));
    }
}
