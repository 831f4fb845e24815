/*
 * Connects the downloader's header-signing hook to the RequestAuthenticator given with each
 * download call. It always signs as a GET request and returns whatever map the authenticator
 * produces. A GeneralSecurityException propagates to the downloader.
 */
package com.helpshift.common.download;

import com.helpshift.common.core.network.RequestAuthenticator;
import com.helpshift.common.download.request.HttpMethod;
import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;

import java.security.GeneralSecurityException;
import java.util.Map;

class HeaderSigner implements AuthHeaderSigner {

    final DownloadManager manager;

    final RequestAuthenticator client;

    HeaderSigner(DownloadManager manager, RequestAuthenticator client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public final Map<String, String> signHeaders(Map<String, String> values)
            throws GeneralSecurityException {
        return client.authenticate(HttpMethod.GET, values);
    }

}
