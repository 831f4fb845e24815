// Stand-in for the native game engine's side of the partner SDK bridge (com.sellerex.titan.Kakao):
// Robolectric routes the bridge's native methods here, which record each call in Engine.
package engine;

import com.sellerex.titan.Kakao;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Kakao.class, isInAndroidSdk = false)
public class ShadowKakao {
    @Implementation
    protected static void loggedIn(String playerId, String accessToken, String nickname, String profileImageUrl) {
        Engine.received("loggedIn", playerId, accessToken, nickname, profileImageUrl);
    }

    @Implementation
    protected static void loginFailed(String message) {
        Engine.received("loginFailed", message);
    }

    @Implementation
    protected static void logoutResult(boolean success) {
        Engine.received("logoutResult", success);
    }

    @Implementation
    protected static void receivedFriend(String playerId, String nickname, String profileImageUrl) {
        Engine.received("receivedFriend", playerId, nickname, profileImageUrl);
    }

    @Implementation
    protected static void inviteResult(boolean success, int code, String inviteId) {
        Engine.received("inviteResult", success, code, inviteId);
    }
}
