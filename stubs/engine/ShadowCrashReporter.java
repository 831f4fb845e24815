// Stand-in for the native game engine's crash dump writer (Breakpad): Robolectric routes
// CrashReporter's native method here, which records the folder the dumps would go to.
package engine;

import com.sellerex.titan.CrashReporter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CrashReporter.class, isInAndroidSdk = false)
public class ShadowCrashReporter {
    @Implementation
    protected static void initializeGoogleBreakpad(String crashDumpFolder, boolean needBreakpad) {
        Engine.received("initializeGoogleBreakpad", crashDumpFolder, needBreakpad);
    }
}
