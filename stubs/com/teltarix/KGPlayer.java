// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
// Friends can't be loaded without the partner's servers: the callback hears that the service is
// not available.
package com.teltarix;

import java.util.List;

public class KGPlayer {
    private final String playerId;
    private final KGIdpProfile idpProfile;

    public KGPlayer(String playerId, KGIdpProfile idpProfile) {
        this.playerId = playerId;
        this.idpProfile = idpProfile;
    }

    public String getPlayerId() {
        return playerId;
    }

    public KGIdpProfile getIdpProfile() {
        return idpProfile;
    }

    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        callback.onResult(KGResult.getResult(KGResult.NOT_AVAILABLE, "The partner service is not available."));
    }
}
