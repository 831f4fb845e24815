package com.sellerex.titan;

/**
 * Runnable that calls the outer SupercellId's access$2300 with the value 0.
 */
class SupercellIdResetRunnable
implements Runnable {
    final SupercellId supercellId;

    SupercellIdResetRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        SupercellId.access$2300(this.supercellId, 0);
    }
}
