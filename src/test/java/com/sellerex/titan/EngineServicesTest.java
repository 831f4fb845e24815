/*
 * Drives the static bridge methods of GameApp, NativeDialogManager, AppUpdater, CrashReporter and
 * ApplicationUtil, and checks what each one does to the activity, the system services and the
 * native calls recorded by Engine. Each test launches a fresh game with TestGame.launch. Each one
 * then runs TestGame.idle before asserting, because the bridge posts most of its work to the main
 * looper. Engine.calls() holds the natives in call order as "name[args]", which the assertions
 * compare as exact strings.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.sun.net.httpserver.HttpServer;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    /**
     * The three flags the game keeps on the decor view. Assertions mask the view's visibility with
     * this value so that other bits the system sets cannot change the result.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void uiThreadTasksScreenClipboardAndSystemUiFollowTheEngine() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // The three calls run on their own thread, as the engine's do, so the bridge has to hand
        // them to the UI thread.
        Thread engineThread = new Thread(() -> {
            GameApp.runFromUiThread(7);
            GameApp.setKeepScreenOn(true);
            GameApp.copyToClipboard("CLUB-42");
        });
        engineThread.start();
        // The join comes before the idle, so every post is already queued when the looper runs;
        // idling first could leave a call unrun.
        engineThread.join();
        TestGame.idle();

        // The number handed to runFromUiThread comes back unchanged as the argument of the first
        // native call.
        assertEquals("nRunFromUiThread[7]", Engine.calls().get(0));
        assertTrue(game.getView().getKeepScreenOn());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CLUB-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // getClipboardText reads the primary clip back, so it returns what copyToClipboard stored.
        assertEquals("CLUB-42", GameApp.getClipboardText());

        // The player swiped the bars in; they are hidden again after the delay.
        View decor = game.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        // Clearing all flags stands for the bars being shown. The delayed call then posts the
        // restore 2000 ms ahead on the main looper.
        decor.setSystemUiVisibility(0);
        game.setSystemUiVisibilityDelayed(2000);
        // The looper's clock is paused. At 1999 ms nothing has run yet, and one more millisecond
        // runs the restore, so the delay is exact to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }

    @Test
    public void shareOpensTheChooserWithTheText() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // The first argument becomes the EXTRA_TEXT of an ACTION_SEND, wrapped in a chooser that
        // has the second argument as its title.
        NativeDialogManager.ShowPostDialog("Join my club!", "Share with");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent post = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("Join my club!", post.getStringExtra(Intent.EXTRA_TEXT));
        // For a link, the first argument becomes the subject and the URL becomes the text; the
        // second argument titles the chooser.
        NativeDialogManager.ShowPostURLDialog("My club", "Share link", "https://example.invalid/club");
        Intent link = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My club", link.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.invalid/club", link.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The store's side of the update check: the library's own fake, which binds to no service. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Set by the test before checkUpdate runs, so that create hands the app this fake instead
         * of binding to the store. It is static because the shadowed factory method is static.
         */
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void updateCheckStartsTheFlowAtMostOnceInTwoDays() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // The shadow is armed before the first check; the fake then reports an update with version
        // code 2.
        FakeAppUpdateManager store = ShadowAppUpdateManagerFactory.store = new FakeAppUpdateManager(game);
        store.setUpdateAvailable(2);

        AppUpdater.checkUpdate(game);
        TestGame.idle();
        assertTrue(store.isConfirmationDialogVisible());
        store.userRejectsUpdate();
        // When checkUpdate starts the flow, it stores the time as epoch milliseconds under this
        // key. The test reads that value to rewind it below.
        long requested = Long.parseLong(game.getKeyValue("LAST_APPUPDATE_REQUESTED"));

        // This second check comes within two days of the stored time, so no dialog may appear.
        AppUpdater.checkUpdate(game);
        TestGame.idle();
        assertFalse(store.isConfirmationDialogVisible());

        // The stamp is moved back by 2 days plus 1 ms, which is 172,800,001 ms. The gap is then
        // strictly longer than two days, so the next check starts the flow again.
        game.storeKeyValue("LAST_APPUPDATE_REQUESTED", Long.toString(requested - 2 * 24 * 60 * 60 * 1000L - 1));
        AppUpdater.checkUpdate(game);
        TestGame.idle();
        assertTrue(store.isConfirmationDialogVisible());
        store.userRejectsUpdate();

        // Unreadable stored time: the check is due. No update in the store: nothing starts.
        game.storeKeyValue("LAST_APPUPDATE_REQUESTED", "soon");
        // A stored value that does not parse as a number makes the check due; it does not throw.
        assertTrue(AppUpdater.shouldCheckUpdate());
        store.setUpdateNotAvailable();
        AppUpdater.checkUpdate(game);
        TestGame.idle();
        assertFalse(store.isConfirmationDialogVisible());
    }

    @Test
    public void crashReporterStartSchedulesTheUploadJobAndNativeDumps() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // Android starts the library's initializer (declared in the manifest) with the process.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.sellerex.brawlstars.androidx-startup");
        // The crash service's log endpoint is pointed at this machine.
        HttpServer logs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets status 200 with no body (a length of -1), which is all the crash
        // service's log uploads need.
        logs.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        logs.start();
        try {
            // Port 0 let the system pick a free port, which is read back here. The URL is set
            // before start so that the very first upload already goes to this server.
            com.microsoft.appcenter.AppCenter.setLogUrl("http://127.0.0.1:" + logs.getAddress().getPort());
            CrashReporter.start(game.getApplication(), "00000000-0000-0000-0000-000000000001", "player-1", true);

            // The upload worker is queued as unique work under this name, so exactly one enqueued
            // job is expected.
            List<WorkInfo> jobs = WorkManager.getInstance(game).getWorkInfosForUniqueWork("SC_CrashUploader").get();
            assertEquals(1, jobs.size());
            assertEquals(WorkInfo.State.ENQUEUED, jobs.get(0).getState());
            // A minute of real time for the upload's worker thread, however loaded the machine.
            for (long end = System.nanoTime() + 60_000_000_000L; !Engine.hasReceived("initializeGoogleBreakpad") && System.nanoTime() < end; ) {
                TestGame.idle();
                Thread.sleep(10);
            }
            assertTrue(Engine.hasReceived("initializeGoogleBreakpad"));
        } finally {
            // stop(0) closes at once and runs in finally, so a failed assertion cannot leave the
            // port bound for later tests.
            logs.stop(0);
        }
    }

    @Test
    public void advertisingIdIsFetchedOnceAndEmptyWithoutPlayServices() throws Exception {
        TestGame.launch();
        // Without Play services the ID is empty and tracking is off. advertisingIdFetched is still
        // set, so the fetch is not tried again.
        assertEquals("", ApplicationUtil.getAdvertisingId());
        assertFalse(ApplicationUtil.isAdTrackingEnabled());
        assertTrue(ApplicationUtil.advertisingIdFetched.get());
    }
}
