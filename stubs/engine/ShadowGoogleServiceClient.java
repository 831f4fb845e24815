// Stand-in for the native game engine's side of Google games sign-in: Robolectric routes
// GoogleServiceClient's native methods here, and each records what the engine is told.
package engine;

import com.sellerex.titan.GoogleServiceClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleServiceClient.class, isInAndroidSdk = false)
public class ShadowGoogleServiceClient {
    @Implementation
    protected static void onSignIn() {
        Engine.received("onSignIn");
    }

    @Implementation
    protected static void onSignInFailed() {
        Engine.received("onSignInFailed");
    }

    @Implementation
    protected static void onSignInCanceled() {
        Engine.received("onSignInCanceled");
    }

    @Implementation
    protected static void onSignOut() {
        Engine.received("onSignOut");
    }

    @Implementation
    protected static void onSignInStatusChecked() {
        Engine.received("onSignInStatusChecked");
    }
}
