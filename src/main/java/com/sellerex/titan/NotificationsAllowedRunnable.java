/*
 * Carries whether notifications are allowed plus the GameApp, and when run passes both to the id
 * package's shared INSTANCE.
 */
package com.sellerex.titan;

class NotificationsAllowedRunnable
implements Runnable {
    final SupercellId supercellId;
    final boolean allowed;
    final GameApp gameApp;

    NotificationsAllowedRunnable(SupercellId supercellId, boolean allowed, GameApp gameApp) {
        this.supercellId = supercellId;
        this.allowed = allowed;
        this.gameApp = gameApp;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.setNotificationsAllowed(this.gameApp, this.allowed);
    }
}
