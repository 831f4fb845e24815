// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
// The profile that an identity provider gives a player.
package com.teltarix;

public class KGIdpProfile {
    public enum KGIdpCode {
        Kakao,
        ZD3
    }

    private final KGIdpCode idpCode;

    public KGIdpProfile(KGIdpCode idpCode) {
        this.idpCode = idpCode;
    }

    public KGIdpCode getIdpCode() {
        return idpCode;
    }
}
