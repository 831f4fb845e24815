/*
 * When run, sets up the id package's shared INSTANCE with the GameApp and the delegateId object as
 * its delegate.
 */
package com.sellerex.titan;

class SetupRunnable
implements Runnable {
    final SupercellId supercellId;
    final GameApp app;
    final SupercellId delegateId;

    SetupRunnable(SupercellId supercellId, GameApp gameApp, SupercellId delegateId) {
        this.supercellId = supercellId;
        this.app = gameApp;
        this.delegateId = delegateId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.setupWithDelegate(this.app, this.delegateId);
    }
}
