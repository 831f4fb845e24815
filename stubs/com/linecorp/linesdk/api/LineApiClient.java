// Stand-in for the LINE SDK (not served): the API client's calls on the cached access token.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineCredential;

/**
 * Unlike the LINE SDK's client, there is no getProfile here.
 */
public interface LineApiClient {
    LineApiResponse<LineAccessToken> getCurrentAccessToken();

    LineApiResponse<LineAccessToken> refreshAccessToken();

    LineApiResponse<LineCredential> verifyToken();

    LineApiResponse<?> logout();
}
