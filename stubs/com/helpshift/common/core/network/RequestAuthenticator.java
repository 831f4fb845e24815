// Stand-in for the support SDK's core (what signs a request for its server), which no registry
// serves: the headers a request goes with, made from the ones given.
package com.helpshift.common.core.network;

import com.helpshift.common.download.request.HttpMethod;

import java.security.GeneralSecurityException;
import java.util.Map;

public interface RequestAuthenticator {
    Map<String, String> authenticate(HttpMethod method, Map<String, String> headers) throws GeneralSecurityException;
}
