// Stand-in for the native game engine's side of the Facebook bridge (NativeFacebookManager): the
// results that the bridge hands the engine are recorded in Engine.
package engine;

import com.sellerex.titan.NativeFacebookManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeFacebookManager.class, isInAndroidSdk = false)
public class ShadowNativeFacebookManager {
    @Implementation
    protected static void facebookLogout() {
        Engine.received("facebookLogout");
    }

    @Implementation
    protected static void facebookLogged(String json, String token) {
        Engine.received("facebookLogged", json, token);
    }

    @Implementation
    protected static void facebookFriends(String json) {
        Engine.received("facebookFriends", json);
    }

    @Implementation
    protected static void facebookUserInfo(String json) {
        Engine.received("facebookUserInfo", json);
    }

    @Implementation
    protected static void facebookLinkStatistics(boolean hasData, int count, String requestId) {
        Engine.received("facebookLinkStatistics", hasData, count, requestId);
    }
}
