/*
 * Runnable that calls HelpshiftTitan.ensureInitialized(true) and converts its b_2 data with m.d.a.
 * When q.d() returns true, it posts an ActivityMapAltTask with the game app and the map. Any
 * exception, including one from ensureInitialized, is dropped.
 */
package com.sellerex.titan;

import java.util.Map;

final class SupportMetadataTask implements Runnable {

    final com.helpshift.support.b_2 data;

    // package-visible
    SupportMetadataTask(com.helpshift.support.b_2 data) {
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            HelpshiftTitan.ensureInitialized(true);

            final GameApp app = GameApp.getInstance();
            final Map<String, Object> map = com.helpshift.support.m.d.a(data);

            if (com.helpshift.util.q.d()) {
                com.helpshift.util.a.b_2.a_2.a.c(
                        new com.helpshift.support.ActivityMapAltTask(app, map)
                );
            }
        } catch (Exception e) {
        }
    }
}
