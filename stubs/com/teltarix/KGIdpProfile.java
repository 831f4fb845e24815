// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The profile that an identity provider gives a player.
package com.teltarix;

public class KGIdpProfile {
    public enum KGIdpCode {
        Kakao,
        Facebook,
        Google,
        Guest,
        ZD3;

        /** The code as the SDK's interfaces and resources name it ("kakao", ...). */
        public String getCode() {
            return name().toLowerCase();
        }
    }

    private final KGIdpCode idpCode;
    private final String idpUserId;

    public KGIdpProfile(KGIdpCode idpCode, String idpUserId) {
        this.idpCode = idpCode;
        this.idpUserId = idpUserId;
    }

    public KGIdpCode getIdpCode() {
        return idpCode;
    }

    public String getIdpUserId() {
        return idpUserId;
    }

    /** The signed-in player's profile, or null. */
    public static KGIdpProfile getLocalIdpProfile() {
        KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
        return player == null ? null : player.getIdpProfile();
    }
}
