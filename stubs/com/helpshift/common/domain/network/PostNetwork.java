// Stand-in for the support SDK's core (a POST of the request's parameters as a form to a route on
// the install's domain, through the SDK's HttpTransport), which no registry serves. The install's
// key goes in the Authorization header, its app id as "platform-id".
package com.helpshift.common.domain.network;

import com.helpshift.common.config.network.ApiConfig;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.HttpRequest;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.NameValuePair;
import com.helpshift.common.download.request.PostRequest;
import com.helpshift.common.download.request.RequestContext;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostNetwork implements Network {
    final String route;
    final Domain domain;
    final Platform platform;

    public PostNetwork(String route, Domain domain, Platform platform) {
        this.route = route;
        this.domain = domain;
        this.platform = platform;
    }

    @Override
    public HttpResponse makeRequest(RequestContext context) {
        Map<String, String> params = new TreeMap<>(context.headers);
        params.put("platform-id", platform.getAppId());
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        headers.add(new NameValuePair("Authorization", "Bearer " + platform.getApiKey()));
        headers.add(new NameValuePair("X-Request-Id", context.requestId));
        if (context.extraHeaders != null) {
            for (Map.Entry<String, String> header : context.extraHeaders.entrySet()) {
                headers.add(new NameValuePair(header.getKey(), header.getValue()));
            }
        }
        String url = ApiConfig.scheme + platform.getDomain() + route;
        return platform.getNetwork().execute(request(url, body.toString(), headers));
    }

    HttpRequest request(String url, String body, List<NameValuePair> headers) {
        return new PostRequest(url, body, headers, 5000);
    }
}
