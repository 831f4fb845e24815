// Stand-in for the support SDK's core (signs a download from its server), which no registry serves:
// a secure attachment goes with the install's key as a Bearer token, as the SDK's other requests do.
package com.helpshift.common.domain.network;

import com.helpshift.common.core.network.RequestAuthenticator;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class DownloadNetwork implements RequestAuthenticator {
    final Domain domain;
    final Platform platform;
    final String fileName;

    public DownloadNetwork(Domain domain, Platform platform, String fileName) {
        this.domain = domain;
        this.platform = platform;
        this.fileName = fileName;
    }

    @Override
    public Map<String, String> authenticate(HttpMethod method, Map<String, String> headers) {
        Map<String, String> signed = new HashMap<>(headers);
        signed.put("Authorization", "Bearer " + platform.getApiKey());
        return signed;
    }
}
