/*
 * Hosts the game. onCreate loads the native library, builds a FrameLayout around a
 * GL2JNISurfaceView and hooks up insets, layout and display listeners, while the lifecycle methods
 * track stopped and pass resume and destroy on to the purchase manager. The static instance is set
 * in onCreate and read by the static methods the engine calls, which move onto the UI thread or
 * the view's queue before touching views, the clipboard or haptics. Native methods carry surface,
 * touch, display and dialog events back to the engine. Notifications go through AlarmManager and
 * TimeAlarm, and a private preferences file holds string key values.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * The game's activity: loads the engine's library, shows its GL surface and hands the engine the
 * surface, touch, display and lifecycle events. The engine calls its static members.
 */
public class GameApp extends Activity {
    private static final String TAG = "GameApp";
    /**
     * Passed to System.loadLibrary, which maps the name to the platform's shared library file name
     * before loading it.
     */
    private static final String ENGINE_LIBRARY = "game";
    /**
     * Name of the private preferences file that storeKeyValue and getKeyValue both open.
     */
    private static final String KEY_VALUE_STORE = "TitanKeyValues";

    /**
     * Told of the permission results that reach the activity.
     */
    public interface ActivityEventListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Set in onCreate and never cleared in this class, so it points at the last activity created.
     * Static calls made before the first onCreate find it null.
     */
    private static GameApp instance = null;
    /**
     * Becomes true only after loadLibrary returns. Any native method called without the library
     * loaded throws UnsatisfiedLinkError.
     */
    private static boolean nativeLibraryLoaded = false;

    public String gameName;
    public FrameLayout rootLayout;
    public float keyboardSize;
    public boolean currentState;
    private GL2JNISurfaceView view;
    /**
     * Starts true and flips in onStart and onStop, so isStopped reads true before the first start
     * and after each stop.
     */
    private boolean stopped = true;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    /** The store the engine created for the game (PurchaseManager's constructor sets it). */
    PurchaseManager purchaseManager;
    /** The Google games sign-in the engine created for the game. */
    GoogleServiceClient googleServiceClient;

    public static GameApp getInstance() {
        return instance;
    }

    public static boolean isNativeLibraryLoaded() {
        return nativeLibraryLoaded;
    }

    /**
     * Logs at error level under the class tag; getClipboardText also uses it for failures.
     */
    public static void debuggerException(Throwable e) {
        Log.e(TAG, "Caught exception", e);
    }

    public static native void nOnSurfaceCreated(Surface surface);

    public static native void nOnSurfaceChanged(Surface surface, int width, int height);

    public static native void nOnSurfaceDestroyed(Surface surface);

    public static native void nOnTouchEvent(int action, int x, int y, int pointerId);

    public static native void nOnDisplayAdded(int displayId);

    public static native void nOnDisplayRemoved(int displayId);

    public static native void nOnDisplayChanged(int displayId);

    public static native void nRunFromUiThread(long taskId);

    public static native void dialogDismissed(int dialogId, int button);

    public static native void setSafeMargins(int bottom, int top, int left, int right);

    public static native void setPushNotificationValues(int type, String title, String message);

    /**
     * Runs the engine's task on the UI thread; the engine is told its id there.
     */
    public static void runFromUiThread(long taskId) {
        instance.runOnUiThread(new UiThreadRunnable(instance, taskId));
    }

    public static void setKeepScreenOn(boolean keepOn) {
        // The view is captured from instance when the call is made, and the flag is applied to it
        // later on the UI thread.
        instance.runOnUiThread(new KeepScreenOnRunnable(instance.view, keepOn));
    }

    public static void performHapticFeedback(int feedbackConstant) {
        instance.runOnUiThread(new HapticFeedbackRunnable(feedbackConstant));
    }

    public static void copyToClipboard(String text) {
        instance.runOnUiThread(new ClipboardCopyTask(instance, text));
    }

    /**
     * Blocks until the UI thread has read the clipboard, so the engine calls it from its own thread.
     */
    public static String getClipboardText() {
        FutureTask<Object> task = new FutureTask<Object>(new ClipboardReader(instance));
        instance.runOnUiThread(task);
        try {
            // Called on the UI thread, runOnUiThread runs the task at once, so get returns without
            // waiting. Any failure, including an interrupt or an exception in the reader, is
            // logged and the fallback below is returned.
            return (String) task.get();
        } catch (Exception e) {
            debuggerException(e);
            return "";
        }
    }

    /**
     * Has TimeAlarm post a local notification after the delay; the id names the alarm for
     * cancelNotification.
     */
    public static void scheduleNotification(int id, int delaySeconds, String title, String msg, String sound, String userId,
            String imageURL, String channelId, String channelName, String channelDesc, int color) {
        // Only the component is set on the intent itself. Extras do not count when PendingIntents
        // are matched, so cancelNotification can find this one by id alone.
        Intent intent = new Intent(instance, TimeAlarm.class);
        // A null title leaves no title extra at all, unlike the other values, which are put even
        // when null.
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("msg", msg);
        intent.putExtra("sound", sound);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("imageURL", imageURL);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelDesc", channelDesc);
        intent.putExtra("color", color);
        // The id is the request code, so scheduling the same id again updates the extras through
        // FLAG_UPDATE_CURRENT and the equal PendingIntent replaces the earlier alarm. The delay is
        // multiplied by 1000L so the math is done in long: 30 seconds becomes 30000 ms after the
        // current wall-clock time, and RTC_WAKEUP wakes the device when it fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(instance, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) instance.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delaySeconds * 1000L, pendingIntent);
    }

    /**
     * Drops the alarm of that id, if one is scheduled and the game is running.
     */
    public static void cancelNotification(int id) {
        // The lookup needs the activity as a context, so with no instance the call is dropped.
        if (instance == null) {
            return;
        }
        // FLAG_NO_CREATE returns the existing PendingIntent for this id and component, or null
        // when none is scheduled, so no new one is made just to cancel it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(instance, id, new Intent(instance, TimeAlarm.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((AlarmManager) instance.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent as well removes it from the system, so a later lookup
            // with FLAG_NO_CREATE gets null.
            pendingIntent.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the listeners registered below and any engine calls find this activity.
        instance = this;
        gameName = getString(R.string.app_name);
        try {
            System.loadLibrary(ENGINE_LIBRARY);
            nativeLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // onCreate runs on the UI thread, so the dialog is shown at once; setup then continues
            // with nativeLibraryLoaded still false.
            runOnUiThread(new UnsatisfiedLinkDialog(this));
        }
        rootLayout = new FrameLayout(this);
        view = new GL2JNISurfaceView(this);
        view.setOnApplyWindowInsetsListener(new DisplayCutoutListener(this));
        rootLayout.addView(view);
        // Every layout pass of the root, whether or not its bounds changed, posts a
        // KeyboardSizeUpdater to the game view's queue.
        rootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                runOnView(new KeyboardSizeUpdater(this)));
        setContentView(rootLayout);
        ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(new DisplayChangeListener(this), null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine's resume work is queued on the view rather than run here, while the purchase
        // manager is told directly.
        runOnView(new ResumeTask(this));
        if (purchaseManager != null) {
            purchaseManager.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The purchase manager is told before the activity's own teardown in super.onDestroy.
        if (purchaseManager != null) {
            purchaseManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without breaking the loop.
        for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The Facebook SDK's dialogs (login, share, game request) answer through the activity's result;
     * the store's purchase screen and the games sign-in screen under their request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NativeFacebookManager gets every result whatever the request code, while the purchase
        // manager and the games client get only their own codes.
        if (NativeFacebookManager.instance != null) {
            NativeFacebookManager.instance.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10000004 && purchaseManager != null) {
            purchaseManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == GoogleServiceClient.REQUEST_SIGN_IN && googleServiceClient != null) {
            googleServiceClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    /**
     * Posts the runnable to the game's view, so it runs on the thread that owns the view.
     */
    public void runOnView(Runnable runnable) {
        // View.post runs the runnable on the main thread; before the view is attached, it holds
        // the runnable until attachment.
        view.post(runnable);
    }

    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    /** The game server's client id, for which Google games sign-in asks a server auth code. */
    public String getGooglePlayClientID() {
        return getString(R.string.google_play_client_id);
    }

    public View getView() {
        return view;
    }

    public boolean isStopped() {
        return stopped;
    }

    void handleResume(boolean focusGained) {
        setSystemUiVisibility();
    }

    /**
     * A focus gain and a resume both end in setSystemUiVisibility, which applies the full-screen
     * flags again.
     */
    void handleFocusGained() {
        handleResume(true);
    }

    /**
     * Full screen: hides the navigation and status bars until the user swipes them in.
     */
    void setSystemUiVisibility() {
        // IMMERSIVE_STICKY makes bars the user swiped in hide again on their own. The LAYOUT flags
        // let the content draw where the bars would be, so the layout does not shift when they
        // show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    void setSystemUiVisibilityDelayed(long delayMillis) {
        // Each call queues its own SystemUiRefresher on the view, to run after delayMillis.
        view.postDelayed(new SystemUiRefresher(this), delayMillis);
    }

    public void storeKeyValue(String key, String value) {
        // apply writes to disk in the background, but the new value is in memory at once, so
        // getKeyValue sees it right away.
        getSharedPreferences(KEY_VALUE_STORE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getKeyValue(String key) {
        SharedPreferences preferences = getSharedPreferences(KEY_VALUE_STORE, Context.MODE_PRIVATE);
        // A key that was never stored gives null.
        return preferences.getString(key, null);
    }

    /**
     * Hands a push value to the engine on the view's thread.
     */
    public static void queuePushNotificationValueUpdate(int type, String title, String message) {
        // Before any activity exists the value is dropped, not kept for later.
        if (instance != null) {
            instance.runOnView(new PushNotificationTask(type, title, message));
        }
    }
}
