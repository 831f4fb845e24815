// Stand-in for the support SDK's core (its executor, shrunk name util.a.b_2.a_2), which no registry
// serves: the SDK's work runs on the calling thread, its UI work on the main thread.
package com.helpshift.util.a;

import android.os.Handler;
import android.os.Looper;

public class b_2 {
    public static class a_2 {
        public static final a_2 a = new a_2();

        public void a(Runnable runnable) {
            runnable.run();
        }

        public void c(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
