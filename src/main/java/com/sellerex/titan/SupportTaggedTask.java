/*
 * Runnable that calls HelpshiftTitan.ensureInitialized(true) and converts its b_2 data with m.d.a.
 * When q.d() returns true, it posts an ActivityStringMapAltTask carrying the game app, the name
 * and the map.
 */
package com.sellerex.titan;

import java.util.Map;

final class SupportTaggedTask implements Runnable {

    final String name;
    final com.helpshift.support.b_2 data;

    // package-visible
    SupportTaggedTask(String name, com.helpshift.support.b_2 data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            HelpshiftTitan.ensureInitialized(true);

            final GameApp app = GameApp.getInstance();
            // The map is built even when q.d() turns out false, unlike SupportFilteredTask, which
            // checks before converting.
            final Map<String, Object> map = com.helpshift.support.m.d.a(data);

            if (com.helpshift.util.q.d()) {
                com.helpshift.util.a.b_2.a_2.a.c(
                        new com.helpshift.support.ActivityStringMapAltTask(app, name, map)
                );
            }
        } catch (Exception e) {
        }
    }
}
