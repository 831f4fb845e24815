// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
// The signed-in player: none, since no sign-in can succeed here.
package com.teltarix;

public class KGLocalPlayer extends KGPlayer {
    public KGLocalPlayer(String playerId, KGIdpProfile idpProfile) {
        super(playerId, idpProfile);
    }

    public static KGLocalPlayer getCurrentPlayer() {
        return KGSession.currentPlayer;
    }
}
