// Stand-in for the support SDK's core (its debug log, shrunk name v), which no registry serves: it
// writes to the Android log.
package com.helpshift.support;

import android.util.Log;

public class v {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void a(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }
}
