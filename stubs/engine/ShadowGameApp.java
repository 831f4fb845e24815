// Stand-in for the native game engine's side of GameApp: Robolectric routes GameApp's native
// methods here, and each records what the Java side hands the engine. GameApp is an activity, so
// its shadow is an activity's shadow too.
package engine;

import android.view.Surface;

import com.sellerex.titan.GameApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = GameApp.class, isInAndroidSdk = false)
public class ShadowGameApp extends ShadowActivity {
    @Implementation
    protected static void nOnSurfaceCreated(Surface surface) {
        Engine.received("nOnSurfaceCreated");
    }

    @Implementation
    protected static void nOnSurfaceChanged(Surface surface, int width, int height) {
        Engine.received("nOnSurfaceChanged", width, height);
    }

    @Implementation
    protected static void nOnSurfaceDestroyed(Surface surface) {
        Engine.received("nOnSurfaceDestroyed");
    }

    @Implementation
    protected static void nOnTouchEvent(int action, int x, int y, int pointerId) {
        Engine.received("nOnTouchEvent", action, x, y, pointerId);
    }

    @Implementation
    protected static void nOnDisplayAdded(int displayId) {
        Engine.received("nOnDisplayAdded", displayId);
    }

    @Implementation
    protected static void nOnDisplayRemoved(int displayId) {
        Engine.received("nOnDisplayRemoved", displayId);
    }

    @Implementation
    protected static void nOnDisplayChanged(int displayId) {
        Engine.received("nOnDisplayChanged", displayId);
    }

    @Implementation
    protected static void nRunFromUiThread(long taskId) {
        Engine.received("nRunFromUiThread", taskId);
    }

    @Implementation
    protected static void dialogDismissed(int dialogId, int button) {
        Engine.received("dialogDismissed", dialogId, button);
    }

    @Implementation
    protected static void setSafeMargins(int bottom, int top, int left, int right) {
        Engine.received("setSafeMargins", bottom, top, left, right);
    }

    @Implementation
    protected static void setPushNotificationValues(int type, String title, String message) {
        Engine.received("setPushNotificationValues", type, title, message);
    }
}
