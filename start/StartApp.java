/*
 * Builds the manifest's launcher activity under Robolectric with native graphics, fires the
 * surface callbacks, creates the account bridge, then inits and preloads it. It then polls shared
 * preferences until a stored configuration appears or the wait runs out. When the start.window
 * system property is true, it first sets ShadowSupercellId's configuration and tutorial flag, and
 * later opens the account window, building the activity that was started and running its looper
 * for a while. Whichever activity is current at the end is drawn and dumped.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android does: the launcher activity from the manifest, taken
 * through its lifecycle, then the main looper run. Writes a PNG of the window and a text dump of
 * its view tree to target/start/ and prints both paths. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest's launch intent. asSubclass throws if that
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its views are
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Robolectric makes no surfaces: the window system's part, telling each surface view that
        // its surface is there, is played here.
        createSurfaces(activity.getWindow().getDecorView());
        // Runs the work posted during start-up and by the surface callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        // The engine's part at start for the account SDK: it creates the bridge, sets the SDK up and
        // preloads it; the engine stand-in's configuration starts the account server stand-in.
        boolean window = Boolean.getBoolean("start.window");
        if (window) {
            // The window's start: a game holding its player's token, past the tutorial, signed out.
            server.AccountServer accounts = server.AccountServer.shared();
            // Set before the bridge is created and initialised below, pointing at the account
            // server's URLs.
            engine.ShadowSupercellId.config = new com.sellerex.id.IdConfiguration(accounts.apiUrl(),
                    accounts.socialApiUrl(), accounts.assetsUrl(), "UA-0000000-0", "game-token", "", "en",
                    "brawlstars", "prod", null, false, true, "");
            engine.ShadowSupercellId.tutorialComplete = true;
        }
        com.sellerex.titan.SupercellId bridge = new com.sellerex.titan.SupercellId();
        bridge.init(false);
        bridge.preload();
        SharedPreferences preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Up to 250 rounds of a 20 ms sleep, about five seconds, ending early once
        // storedConfiguration is present. The sleep gives background threads real time, and idle
        // runs what they post to the main looper.
        for (int i = 0; i < 250 && preferences.getString("storedConfiguration", null) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only reports whether the configuration loaded; a missing one does not stop the run.
        System.out.println("Account server: " + server.AccountServer.shared().apiUrl() + " (configuration "
                + (preferences.getString("storedConfiguration", null) != null ? "loaded)" : "not loaded)"));

        if (window) {
            // The engine opens the account window over the game; its enter animation is run out.
            bridge.openWindow(null, null);
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records a started activity's intent without starting it, so the window's
            // activity is built here from that intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // 100 rounds of a 20 ms sleep with 50 ms of looper time each give about two seconds of
            // wall time and five seconds of looper clock for the enter animation.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
        }
        // Captures the current activity: the window if it was opened, otherwise the launcher.
        View root = activity.getWindow().getDecorView();
        File out = new File("target/start");
        out.mkdirs();
        // createBitmap throws if the root's width or height is 0, so the root must have been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, "screen.png");
        try (OutputStream stream = new FileOutputStream(png)) {
            // Quality 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        File views = new File(out, "views.txt");
        Files.write(views.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("View tree:  " + views.getAbsolutePath());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) view;
            for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
                // Each registered callback hears surfaceCreated, then the holder reports a change
                // with format 0 and the view's size, in the order a real surface would.
                callback.surfaceCreated(surfaceView.getHolder());
            }
            shadowOf(surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, view.getWidth(), view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void dump(View view, String indent, StringBuilder tree) {
        tree.append(indent).append(view.getClass().getName());
        // getResourceEntryName throws for ids that are not resources, such as generated ones, and
        // the number is written instead.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                tree.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                tree.append(" id=").append(view.getId());
            }
        }
        tree.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        // Only views that are not visible get a note, either gone or invisible.
        if (view.getVisibility() != View.VISIBLE) {
            tree.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof android.widget.TextView) {
            tree.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        tree.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of children is indented two spaces more than its parent.
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
