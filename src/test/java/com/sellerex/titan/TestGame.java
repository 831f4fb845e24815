/*
 * Shared Robolectric helpers for the game's tests. launch starts the manifest's launcher activity,
 * then clears the static state that outlives a test: open dialogs, the engine's call record and
 * the support bridge's flags. idle and await run the main looper, playStore routes the billing
 * bind to a service built here, and screenAnswers plays the activity the game starts for a result.
 * Because launch clears the engine record after setup, tests see only the calls they cause
 * themselves.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.helpshift.userdb.profile.ProfileDatabaseHelper;

import engine.Engine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the game as Android does (the launcher activity from the manifest) with the engine
 * stand-in's record cleared, and runs the main looper for the tests.
 */
final class TestGame {
    /**
     * Private, since the class holds only static helpers.
     */
    private TestGame() {
    }

    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Finds the launcher class through the package's launch intent rather than naming it, so
        // it follows the manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Runs startup's posts first, so dialogs they open exist when they are dismissed.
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
            // The observer is removed before being dropped; otherwise the process-wide lifecycle
            // would keep calling an earlier test's observer.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(HelpshiftTitan.lifecycleObserver);
        }
        HelpshiftTitan.lifecycleObserver = null;
        HelpshiftTitan.sessionHandler = null;
        HelpshiftTitan.notificationCount = 0;
        // The flags are private, so reflection sets both back to false.
        for (String flag : new String[]{"initialized", "started"}) {
            Field field = HelpshiftTitan.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        // Clearing the helper's singleton means the next use does not reach an instance built in
        // an earlier test.
        Field legacyProfiles = ProfileDatabaseHelper.class.getDeclaredField("instance");
        legacyProfiles.setAccessible(true);
        legacyProfiles.set(null, null);
    }

    static void idle() {
        // Runs every task due at the current looper clock without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on as real time passes for
     * the servers and threads, so animations and delayed posts run too. The budget is real time
     * (a minute), so a loaded machine's slower threads and servers get it all.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time and moves the looper clock 50 ms. The condition is
        // checked once more after the loop, so a success on the last round still passes.
        long deadline = System.nanoTime() + Duration.ofMinutes(1).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The Play Store's billing service stand-in, found by the bind action, bound for the store's package. */
    static PlayStoreBillingService playStore() {
        String bindAction = "com.android.vending.billing.InAppBillingService.BIND";
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the service declared for the bind action, to get the component name a bind
        // should receive.
        ResolveInfo declared = context.getPackageManager().resolveService(new Intent(bindAction), 0);
        PlayStoreBillingService store = Robolectric.buildService(PlayStoreBillingService.class).create().get();
        Intent bind = new Intent(bindAction).setPackage("com.android.vending");
        // Makes a bind to the action with package com.android.vending connect to that component
        // and to this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(declared.serviceInfo.packageName, declared.serviceInfo.name), store.onBind(bind));
        return store;
    }

    /**
     * The last request already answered. It is static and launch does not clear it, so each call
     * waits for a request it has not handled.
     */
    private static ShadowActivity.IntentSenderRequest answered;

    /**
     * Plays the screen (a stand-in's activity) that the game starts next for a result and hands
     * the game its answer.
     */
    static void screenAnswers(Activity game, Class<? extends Activity> screen) throws InterruptedException {
        // Waits for a request that is new, not the one answered last time.
        await(() -> shadowOf(game).getLastIntentSenderRequest() != null
                && shadowOf(game).getLastIntentSenderRequest() != answered);
        ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
        answered = request;
        // Takes the Intent inside the PendingIntent the game started, that is, the screen and
        // extras it asked for.
        Intent started = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        assertTrue(started.getComponent().getClassName().equals(screen.getName()));
        // Builds the requested screen from that Intent and passes its result code and data to the
        // game's onActivityResult under the original request code.
        Activity answering = Robolectric.buildActivity(screen, started).setup().get();
        ((GameApp) game).onActivityResult(request.requestCode, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
    }
}
