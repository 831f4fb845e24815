/*
 * Runnable that calls HelpshiftTitan.ensureInitialized(true) and, when q.d() returns true,
 * converts its b_2 data through m.d.a. It then posts an ActivityStringMapTask carrying the game
 * app, the name and the map.
 */
package com.sellerex.titan;

import java.util.Map;

final class SupportFilteredTask implements Runnable {

    final String name;
    final com.helpshift.support.b_2 data;

    SupportFilteredTask(String name, com.helpshift.support.b_2 data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            HelpshiftTitan.ensureInitialized(true);

            final GameApp app = GameApp.getInstance();

            if (com.helpshift.util.q.d()) {
                final Map<String, Object> map = com.helpshift.support.m.d.a(data);

                // q.d() is checked here again as well as before the map is built; if it is false
                // at either point, nothing is posted.
                if (com.helpshift.util.q.d()) {
                    com.helpshift.util.a.b_2.a_2.a.c(
                            new com.helpshift.support.ActivityStringMapTask(app, name, map)
                    );
                }
            }
        } catch (Exception e) {
        }
    }
}
