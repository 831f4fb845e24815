// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The Kakao session: its token is the one of the partner SDK's session.
package com.kakao.auth;

import com.teltarix.KGSession;

public class Session {
    private static final Session current = new Session();

    public static Session getCurrentSession() {
        return current;
    }

    public TokenInfo getTokenInfo() {
        return new TokenInfo(KGSession.getAccessToken());
    }

    public static class TokenInfo {
        private final String accessToken;

        TokenInfo(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
