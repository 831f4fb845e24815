/*
 * Runnable that registers the given value as the device token with CoreInternal for the app,
 * dropping any exception the call throws.
 */
package com.sellerex.titan;

import com.helpshift.CoreInternal;

final class HelpshiftAppTask implements Runnable {

    final GameApp app;
    final String value;

    // package-visible
    HelpshiftAppTask(GameApp app, String value) {
        this.app = app;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            CoreInternal.registerDeviceToken(app, value);
        } catch(Exception e) { }
    }
}
