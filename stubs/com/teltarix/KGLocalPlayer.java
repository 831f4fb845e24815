// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The signed-in player, or null.
package com.teltarix;

public class KGLocalPlayer extends KGPlayer {
    public KGLocalPlayer(String playerId, KGIdpProfile idpProfile) {
        super(playerId, idpProfile);
    }

    public static KGLocalPlayer getCurrentPlayer() {
        return KGSession.currentPlayer;
    }
}
