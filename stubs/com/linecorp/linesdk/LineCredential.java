// Stand-in for the LINE SDK (not served): a verified access token with the scopes it was granted.
package com.linecorp.linesdk;

import java.util.List;

public class LineCredential {
    private final LineAccessToken accessToken;
    private final List<String> scopes;

    public LineCredential(LineAccessToken accessToken, List<String> scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }

    public List<String> getScopes() {
        return scopes;
    }
}
