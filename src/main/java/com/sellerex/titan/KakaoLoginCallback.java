/*
 * Login result callback that sorts a result into one of three outcomes and posts the matching task
 * to the game view. The outcomes are: logged in with player data; logged in but missing a token or
 * player ID, which is reported as a failure message; or a failed login.
 */
package com.sellerex.titan;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;

final class KakaoLoginCallback implements KGResultCallback<Void> {
    @Override
    public void onResult(KGResult<Void> kgResult) {
        if (kgResult.isSuccess()) {
            KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
            String playerId = player.getPlayerId();
            String accessToken = KGSession.getAccessToken();
            // Both the token and the player ID must be non-null. If either is missing, the login
            // is reported as failed with a message showing both values.
            if (accessToken != null && playerId != null) {
                KGIdpProfile idpProfile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();

                // Defaults for profiles without the Kakao code; such a player gets an empty
                // nickname and an empty thumbnail URL.
                String nickname = "";
                String thumbnailUrl = "";
                if (idpProfile.getIdpCode() == KGIdpProfile.KGIdpCode.Kakao) {
                    KGKakaoProfile kakaoProfile = (KGKakaoProfile) idpProfile;
                    nickname = kakaoProfile.getNickname();
                    thumbnailUrl = kakaoProfile.getThumbnailImageUrl();
                }

                Kakao.gameApp.runOnView(new KakaoLoggedInTask(this, playerId, accessToken, nickname, thumbnailUrl));
            } else {
                final String msg = "Kakao logged in, but accesstoken (" + accessToken + ") or playerId (" + playerId + ") was null.";

                Kakao.gameApp.runOnView(new KakaoLoginFailedTask(this, msg));
            }
        } else {  // login failed.
            // The whole result goes to KakaoLoginErrorTask, which reports its toString text.
            Kakao.gameApp.runOnView(new KakaoLoginErrorTask(this, kgResult));

        }
    }
}
