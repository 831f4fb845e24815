// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// A player of the game and the profile it signed in with. The signed-in player's friends are the
// friends of its Kakao account (com.kakao.auth.KakaoTalkApp), each a player of the game.
package com.teltarix;

import com.kakao.auth.KakaoTalkApp;
import com.teltarix.core.KGResultUtil;

import java.util.ArrayList;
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

    static KGPlayer of(KakaoTalkApp.Account account) {
        String playerId = KGSession.playerIdOf(account);
        return new KGPlayer(playerId, new KGKakaoProfile(playerId, account.userId, account.nickname, account.thumbnailUrl));
    }

    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        KakaoTalkApp.Account account = KGSession.kakaoAccount;
        if (!KGSession.isLoggedIn() || account == null) {
            KGResultUtil.callbackOnUiThread(KGResult.<List<KGPlayer>>getResult(3002, "not logged in"), callback);
            return;
        }
        List<KGPlayer> players = new ArrayList<>();
        for (KakaoTalkApp.Account friend : account.getFriends()) {
            players.add(of(friend));
        }
        KGResultUtil.callbackOnUiThread(KGResult.getSuccessResult(players), callback);
    }
}
