/*
 * Runnable that pairs the static HelpshiftTitan.handler with a new Handler created on the running
 * thread. When q.d() returns true, it passes both to a support HandlerPairTask.
 */
package com.sellerex.titan;

import android.os.Handler;

final class HandlerPairTask implements Runnable {

    // package-visible
    HandlerPairTask() {
    }

    @Override
    public final void run() {
        try {
            final Handler uiHandler = HelpshiftTitan.handler;
            // new Handler() binds to the current thread's Looper. On a thread without one it
            // throws, and the catch below drops the exception.
            final Handler handler = new Handler();
            if (com.helpshift.util.q.d()) {
                com.helpshift.util.a.b_2.a_2.a.a(
                        new com.helpshift.support.HandlerPairTask(uiHandler, handler)
                );
            }
        } catch (Exception e) {
        }
    }
}
