/*
 * When run, asks the id package's shared INSTANCE to preload.
 */
package com.sellerex.titan;

class PreloadRunnable
implements Runnable {
    final SupercellId supercellId;

    PreloadRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.preload();
    }
}
