// Stand-in for the LINE SDK (not served): builds the API client of a channel. The client works on
// the token that the login cached (AccessTokenCache) and asks LINE's server stand-in
// (server.LineServer) where the SDK would call the server.
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.nova.interop.line.auth.AccessTokenCache;
import com.linecorp.nova.interop.line.auth.InternalAccessToken;

import server.LineServer;

public class LineApiClientBuilder {
    private final Context context;
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Unlike the LINE SDK's builder, this stub has no options such as disableTokenAutoRefresh, so
     * every client it builds is set up the same way.
     */
    public LineApiClient build() {
        return new Client(channelId, new AccessTokenCache(context, channelId));
    }

    private static final class Client implements LineApiClient {
        private final String channelId;
        private final AccessTokenCache cache;

        Client(String channelId, AccessTokenCache cache) {
            this.channelId = channelId;
            this.cache = cache;
        }

        private static LineAccessToken token(InternalAccessToken token) {
            return new LineAccessToken(token.getAccessToken(), token.getExpiresInMillis(), token.getIssuedClientMillis());
        }

        private static <T> LineApiResponse<T> noToken() {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR, "access token is null");
        }

        @Override
        public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
            InternalAccessToken cached = cache.getAccessToken();
            return cached == null ? noToken() : LineApiResponse.createAsSuccess(token(cached));
        }

        @Override
        public LineApiResponse<LineAccessToken> refreshAccessToken() {
            InternalAccessToken cached = cache.getAccessToken();
            if (cached == null) {
                return noToken();
            }
            InternalAccessToken refreshed = LineServer.refresh(channelId, cached.getRefreshToken());
            if (refreshed == null) {
                return LineApiResponse.createAsError(LineApiResponseCode.SERVER_ERROR, "invalid refresh token");
            }
            cache.saveAccessToken(refreshed);
            return LineApiResponse.createAsSuccess(token(refreshed));
        }

        @Override
        public LineApiResponse<LineCredential> verifyToken() {
            InternalAccessToken cached = cache.getAccessToken();
            if (cached == null) {
                return noToken();
            }
            LineCredential credential = LineServer.verify(channelId, cached.getAccessToken());
            return credential == null ? LineApiResponse.createAsError(LineApiResponseCode.SERVER_ERROR, "invalid access token")
                    : LineApiResponse.createAsSuccess(credential);
        }

        @Override
        public LineApiResponse<?> logout() {
            InternalAccessToken cached = cache.getAccessToken();
            if (cached == null) {
                return noToken();
            }
            LineServer.revoke(channelId, cached.getAccessToken());
            cache.clearAccessToken();
            return LineApiResponse.createAsSuccess(null);
        }
    }
}
