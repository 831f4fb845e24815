// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// An identity provider's account as the game hands it in: code, user id and access token.
package com.teltarix.idp;

public class IdpAccount {
    private final String idpCode;
    private final String idpUserId;
    private final String idpAccessToken;

    private IdpAccount(String idpCode, String idpUserId, String idpAccessToken) {
        this.idpCode = idpCode;
        this.idpUserId = idpUserId;
        this.idpAccessToken = idpAccessToken;
    }

    public static IdpAccount createIdpAccount(String idpCode, String idpUserId, String idpAccessToken, String extra, Object options) {
        return new IdpAccount(idpCode, idpUserId, idpAccessToken);
    }

    public String getIdpCode() {
        return idpCode;
    }

    public String getIdpUserId() {
        return idpUserId;
    }

    public String getIdpAccessToken() {
        return idpAccessToken;
    }
}
