package com.sellerex.titan;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Every Java-side entry point is empty. Only the native report methods exist.
 */
public class UnbotifyManager
{
    public static void startContext(String context)
    {
    }
    
    public static void endContext()
    {
    }

    /**
     * Implemented in native code.
     */
    public static native void sendReports(byte[] data);
    public static native void sendPackage(byte[] data);

    public static void enable(boolean enabled, int debugLogLevel, boolean blockOnStartup)
    {
    }

    public static void onResume()
    {
    }

    public static void onPause()
    {
    }

    public static void onCustomEvent(int eventId)
    {
    }

    public static void dispatchKeyEvent(KeyEvent event)
    {
    }

    public static void dispatchTouchEvent(MotionEvent me)
    {
    }

    public static void setAppToken(String userID)
    {
    }

    public static void setKeyValue(String key, String value)
    {
    }

    public UnbotifyManager(GameApp context) {

    }

}
