package com.sellerex.titan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Looper;

import com.helpshift.userdb.profile.ProfileDatabaseHelper;

import engine.Engine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as Android does (the launcher activity from the manifest) with the engine
 * stand-in's record cleared, and runs the main looper for the tests.
 */
final class TestGame {
    private TestGame() {
    }

    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        // The shell's statics outlive one test's activity: the engine closes what an earlier test left.
        NativeDialogManager.nativeDialogDismissAll();
        VirtualKeyboardHandler.keyboardDialog = null;
        idle();
        Engine.reset();
        newSupportProcess();
        return controller;
    }

    /**
     * As in a new process, the support SDK is not started: the shell's support statics and the
     * SDK's legacy profiles database helper start empty, and the old lifecycle observer is gone.
     */
    private static void newSupportProcess() throws Exception {
        if (HelpshiftTitan.lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(HelpshiftTitan.lifecycleObserver);
        }
        HelpshiftTitan.lifecycleObserver = null;
        HelpshiftTitan.sessionHandler = null;
        HelpshiftTitan.notificationCount = 0;
        for (String flag : new String[]{"initialized", "started"}) {
            Field field = HelpshiftTitan.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        Field legacyProfiles = ProfileDatabaseHelper.class.getDeclaredField("instance");
        legacyProfiles.setAccessible(true);
        legacyProfiles.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on as real time passes for
     * the servers and threads, so animations and delayed posts run too.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
