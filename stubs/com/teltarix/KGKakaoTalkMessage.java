// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Game messages to Kakao friends: delivered to the friend's account in KakaoTalkApp when the
// receiver is a friend of the signed-in player.
package com.teltarix;

import com.kakao.auth.KakaoTalkApp;
import com.teltarix.core.KGResultUtil;

import java.util.Map;

public class KGKakaoTalkMessage {
    public static void sendNewGameMessage(KGKakaoProfile receiver, String templateId, Map<String, String> params, KGResultCallback<Boolean> callback) {
        KakaoTalkApp.Account account = KGSession.kakaoAccount;
        if (!KGSession.isLoggedIn() || account == null) {
            KGResultUtil.callbackOnUiThread(KGResult.<Boolean>getResult(3002, "not logged in"), callback);
            return;
        }
        for (KakaoTalkApp.Account friend : account.getFriends()) {
            if (friend.userId.equals(receiver.getIdpUserId())) {
                friend.receive(account.userId, templateId, params);
                KGResultUtil.callbackOnUiThread(KGResult.getSuccessResult(true), callback);
                return;
            }
        }
        KGResultUtil.callbackOnUiThread(KGResult.<Boolean>getResult(4000, "not a friend: " + receiver.getIdpUserId()), callback);
    }
}
