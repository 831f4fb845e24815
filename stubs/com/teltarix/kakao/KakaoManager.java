// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The Kakao side of the SDK: whether the signed-in player signed in with Kakao; at start it has the
// Kakao wrappers of this package register their interface brokers.
package com.teltarix.kakao;

import android.content.Context;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGSession;

public class KakaoManager {
    public static boolean isKakaoLoginUser() {
        return KGSession.isLoggedIn()
                && KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() == KGIdpProfile.KGIdpCode.Kakao;
    }

    public static void initialize(Context context) {
        KakaoTalkAPI.initialize(context);
        KakaoIngameService.initialize(context);
    }
}
