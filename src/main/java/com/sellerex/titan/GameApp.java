package com.sellerex.titan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity: loads the engine's library, shows its GL surface and hands the engine the
 * surface, touch, display and lifecycle events. The engine calls its static members.
 */
public class GameApp extends Activity {
    private static final String TAG = "GameApp";
    private static final String ENGINE_LIBRARY = "game";
    private static final String KEY_VALUE_STORE = "TitanKeyValues";

    /**
     * Told of the permission results that reach the activity.
     */
    public interface ActivityEventListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static GameApp instance = null;
    private static boolean nativeLibraryLoaded = false;

    public String gameName;
    public FrameLayout rootLayout;
    public float keyboardSize;
    public boolean currentState;
    private GL2JNISurfaceView view;
    private boolean stopped = true;
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();

    public static GameApp getInstance() {
        return instance;
    }

    public static boolean isNativeLibraryLoaded() {
        return nativeLibraryLoaded;
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        gameName = getString(R.string.app_name);
        try {
            System.loadLibrary(ENGINE_LIBRARY);
            nativeLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            runOnUiThread(new UnsatisfiedLinkDialog(this));
        }
        rootLayout = new FrameLayout(this);
        view = new GL2JNISurfaceView(this);
        view.setOnApplyWindowInsetsListener(new DisplayCutoutListener(this));
        rootLayout.addView(view);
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
        runOnView(new ResumeTask(this));
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        view.post(runnable);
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

    void handleFocusGained() {
        handleResume(true);
    }

    /**
     * Full screen: hides the navigation and status bars until the user swipes them in.
     */
    void setSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    void setSystemUiVisibilityDelayed(long delayMillis) {
        view.postDelayed(new SystemUiRefresher(this), delayMillis);
    }

    public void storeKeyValue(String key, String value) {
        getSharedPreferences(KEY_VALUE_STORE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getKeyValue(String key) {
        SharedPreferences preferences = getSharedPreferences(KEY_VALUE_STORE, Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * Hands a push value to the engine on the view's thread.
     */
    public static void queuePushNotificationValueUpdate(int type, String title, String message) {
        if (instance != null) {
            instance.runOnView(new PushNotificationTask(type, title, message));
        }
    }
}
