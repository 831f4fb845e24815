/*
 * Runnable that walks the player list of a successful friends result. For each player whose
 * profile has the Kakao code, it stores the profile in Kakao.profiles by player ID and reports the
 * player through Kakao.receivedFriend.
 */
package com.sellerex.titan;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGPlayer;
import com.teltarix.KGResult;

import java.util.Iterator;
import java.util.List;

class KakaoFriendsTask implements Runnable {
    final KakaoFriendsCallback parent;
    final KGResult result;
    KakaoFriendsTask(KakaoFriendsCallback parent, KGResult result) {
        this.parent = parent;
        this.result = result;
    }
    public void run() {
        List<KGPlayer> players = (List<KGPlayer>)result.getContent();
        Iterator<? extends KGPlayer> iter = players.iterator();
        KGPlayer player;
        while (iter.hasNext()) {
            player = iter.next();
            KGIdpProfile idpProfile = player.getIdpProfile();
            // The cast below relies on this check; players with other profile codes are skipped.
            if (idpProfile.getIdpCode() == KGIdpProfile.KGIdpCode.Kakao) {
                final KGKakaoProfile kakaoProfile = (KGKakaoProfile) idpProfile;
                String playerId = kakaoProfile.getPlayerId();
                String nickname = kakaoProfile.getNickname();
                String thumbUrl = kakaoProfile.getThumbnailImageUrl();
                // A missing thumbnail URL becomes an empty string, so receivedFriend gets no null
                // for it.
                if (thumbUrl == null) thumbUrl = "";

                // Players without an ID or nickname are dropped. A repeated ID replaces the
                // earlier map entry and is reported again.
                if (playerId != null && nickname != null) {
                    Kakao.profiles.put(playerId, kakaoProfile);
                    Kakao.receivedFriend(playerId, nickname, thumbUrl);
                }
            }
        }
    }
}
