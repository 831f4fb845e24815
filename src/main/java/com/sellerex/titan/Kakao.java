/*
 * Bridges the game's native code to the Kakao game SDK. setActivityAndRunner must run first: start
 * returns early while the runner is null, and the other calls pass the stored activity to the SDK.
 * Results come back through SDK callback objects and reach native code through the loggedIn,
 * loginFailed, logoutResult, receivedFriend and inviteResult native methods. profiles is shared
 * state keyed by friend id, and inviteFriend does nothing for an id that is not in it.
 */
package com.sellerex.titan;

import android.app.Activity;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoAuthType;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkMessage;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGPlayer;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;

import java.util.HashMap;
import java.util.Map;

public class Kakao {
    private static Activity activity = null;
    /**
     * Only checked for null in start; holds the runner passed to setActivityAndRunner.
     */
    static ActivityRunner gameApp = null;
    static Map<String, KGKakaoProfile> profiles = new HashMap();

    public static void setActivityAndRunner(final Activity activity, final ActivityRunner runner) {
        Kakao.gameApp = runner;
        Kakao.activity = activity;
    }

    public static void start() {
        if (gameApp == null) {
            return;
        }
        // An existing session is reported at once instead of starting a new one.
        if (KGSession.isLoggedIn()) {
            Kakao.notifyLoggedIn();
        } else {
            KGSession.start(activity, new KakaoSessionCallback());
        }
    }

    /**
     * Reports failure if the token or player id is null. Otherwise nickname and image URL become
     * "" when the profile is not a Kakao one or a field is null, so native code never gets null
     * for them.
     */
    static void notifyLoggedIn() {
        final String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
        final String accessToken = KGSession.getAccessToken();
        if (accessToken == null || playerId == null) {
            Kakao.loginFailed("Kakao start logged in, but accesstoken (" + accessToken + ") or playerId (" + playerId + ") was null.");
        } else {
            final KGIdpProfile idpProfile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();
            String nickname = "";
            String profileImageURL = "";
            if (idpProfile.getIdpCode() == KGIdpProfile.KGIdpCode.Kakao) {
                final KGKakaoProfile profile = (KGKakaoProfile) idpProfile;
                nickname = profile.getNickname();
                profileImageURL = profile.getThumbnailImageUrl();
                if (nickname == null) {
                    nickname = "";
                }
                if (profileImageURL == null) {
                    profileImageURL = "";
                }
            }
            Kakao.loggedIn(playerId, accessToken, nickname, profileImageURL);
        }
    }

    /**
     * true pauses the session and false resumes it; both pass in the stored activity.
     */
    public static void hibernate(final boolean paused) {
        if (paused) {
            KGSession.pause(activity, new KakaoIgnoreCallback());
        } else {
            KGSession.resume(activity, new KakaoResumeIgnoreCallback());
        }
    }

    public static void login() {
        KGSessionForCustomUI.loginKakao(activity, KGKakaoAuthType.KakaoTalk, new KakaoLoginCallback());
    }

    /**
     * Called with player id, access token, nickname and image URL, in that order.
     */
    public static native void loggedIn(final String p0, final String p1, final String p2, final String p3);

    public static native void loginFailed(final String p0);

    public static void logout() {
        KGSessionForCustomUI.logout(activity, new KakaoLogoutCallback());
    }

    public static native void logoutResult(final boolean p0);

    public static void getFriends() {
        KGPlayer.loadFriendPlayers(new KakaoFriendsCallback());
    }

    public static native void receivedFriend(final String p0, final String p1, final String p2);

    public static void inviteFriend(final String friendId, final String senderName, final String deeplinkUrl, final String templateId) {
        // An unknown friend id returns without calling inviteResult, so native code gets no result
        // for that invite.
        if (!profiles.containsKey(friendId)) {
            profiles.size();
            return;
        }
        final KGKakaoProfile profile = profiles.get(friendId);
        // The template parameters sent with the message are the sender name and the deep link.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sender_name", senderName);
        params.put("deeplinkURL", deeplinkUrl);
        KGKakaoTalkMessage.sendNewGameMessage(profile, templateId, params, new KakaoInviteCallback(friendId));
    }

    public static native void inviteResult(final boolean p0, final int p1, final String p2);

    public static boolean isLoggedIn() {
        return KGSession.isLoggedIn();
    }
}
