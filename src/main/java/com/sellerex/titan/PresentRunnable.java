/*
 * Carries a title, a subtitle and the GameApp, and when run asks the id package's shared INSTANCE
 * to present with them.
 */
package com.sellerex.titan;

class PresentRunnable
implements Runnable {
    final SupercellId supercellId;
    final String title;
    final GameApp gameApp;
    final String subtitle;

    PresentRunnable(SupercellId supercellId, String title, GameApp gameApp, String subtitle) {
        this.supercellId = supercellId;
        this.title = title;
        this.gameApp = gameApp;
        this.subtitle = subtitle;
    }

    public void run() {
        // The argument order differs from the constructor: the app comes first, then title and
        // subtitle.
        com.sellerex.id.SupercellId.INSTANCE.present(this.gameApp, this.title, this.subtitle);
    }
}
