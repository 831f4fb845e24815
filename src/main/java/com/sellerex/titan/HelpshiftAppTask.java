package com.sellerex.titan;

import com.helpshift.CoreInternal;

/**
 * Forwards the app and value to the support core; errors are ignored.
 */
final class HelpshiftAppTask implements Runnable {

    final GameApp app;
    final String value;

    // package-visible
    HelpshiftAppTask(GameApp a, String v) {
        app = a;
        value = v;
    }

    @Override
    public final void run() {
        try {
            CoreInternal.registerDeviceToken(app, value);
        } catch(Exception e) { }
    }
}
