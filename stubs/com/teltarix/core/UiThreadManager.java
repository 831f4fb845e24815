// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Posts work to the main thread.
package com.teltarix.core;

import android.os.Handler;
import android.os.Looper;

public class UiThreadManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
