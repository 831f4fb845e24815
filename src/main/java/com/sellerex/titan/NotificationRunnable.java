/*
 * Carries a notification message and the GameApp, and when run hands both to the id package's
 * shared INSTANCE to handle.
 */
package com.sellerex.titan;

class NotificationRunnable
implements Runnable {
    final SupercellId supercellId;
    final String message;
    final GameApp gameApp;

    NotificationRunnable(SupercellId supercellId, String message, GameApp gameApp) {
        this.supercellId = supercellId;
        this.message = message;
        this.gameApp = gameApp;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.handleNotification(this.gameApp, this.message);
    }
}
