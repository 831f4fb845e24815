/*
 * Runnable that calls HelpshiftTitan.ensureInitialized(true) and converts its b_2 data into a map
 * through m.d.a. When q.d() returns true, it posts an ActivityMapTask with the game app and that
 * map. Any exception is dropped.
 */
package com.sellerex.titan;

import java.util.Map;

final class SupportCustomTask implements Runnable {

    final com.helpshift.support.b_2 data;

    // package-visible
    SupportCustomTask(com.helpshift.support.b_2 data) {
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
                        new com.helpshift.support.ActivityMapTask(app, map)
                );
            }
        } catch (Exception e) {
        }
    }
}
