// Stand-in for the support SDK's core (a PUT of the request's parameters as a form to a route on
// the install's domain, as PostNetwork sends a POST), which no registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.HttpRequest;
import com.helpshift.common.download.request.NameValuePair;
import com.helpshift.common.download.request.PutRequest;

import java.util.List;

public class PutRequestNetwork extends PostNetwork {
    public PutRequestNetwork(String route, Domain domain, Platform platform) {
        super(route, domain, platform);
    }

    @Override
    HttpRequest request(String url, String body, List<NameValuePair> headers) {
        return new PutRequest(url, body, headers, 5000);
    }
}
