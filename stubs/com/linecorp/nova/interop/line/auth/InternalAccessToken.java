// Stand-in for the LINE SDK's internal access token (not served): the access token with its
// lifetime and the refresh token, as the token cache keeps them.
package com.linecorp.nova.interop.line.auth;

public class InternalAccessToken {
    private final String accessToken;
    private final long expiresInMillis;
    private final long issuedClientMillis;
    private final String refreshToken;

    public InternalAccessToken(String accessToken, long expiresInMillis, long issuedClientMillis, String refreshToken) {
        this.accessToken = accessToken;
        this.expiresInMillis = expiresInMillis;
        this.issuedClientMillis = issuedClientMillis;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresInMillis() {
        return expiresInMillis;
    }

    public long getIssuedClientMillis() {
        return issuedClientMillis;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
