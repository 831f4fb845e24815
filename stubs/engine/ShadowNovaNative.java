// Stand-in for the native game engine's side of the LINE interop library (NovaNative): the login
// results that it hands the engine are recorded in Engine.
package engine;

import com.linecorp.nova.android.NovaNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NovaNative.class, isInAndroidSdk = false)
public class ShadowNovaNative {
    @Implementation
    protected static void onLineLoginResult(String responseCode, String accessToken) {
        Engine.received("onLineLoginResult", responseCode, accessToken);
    }
}
