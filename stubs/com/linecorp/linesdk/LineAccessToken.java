// Stand-in for the LINE SDK (not served): an access token as the SDK hands it to the app.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;
    private final long expiresInMillis;
    private final long issuedClientMillis;

    public LineAccessToken(String tokenString, long expiresInMillis, long issuedClientMillis) {
        this.tokenString = tokenString;
        this.expiresInMillis = expiresInMillis;
        this.issuedClientMillis = issuedClientMillis;
    }

    public String getTokenString() {
        return tokenString;
    }

    public long getExpiresInMillis() {
        return expiresInMillis;
    }

    public long getIssuedClientMillis() {
        return issuedClientMillis;
    }
}
