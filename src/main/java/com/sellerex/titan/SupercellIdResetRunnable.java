package com.sellerex.titan;

/**
 * Runnable that clears the outer SupercellId's native object handle.
 */
class SupercellIdResetRunnable
implements Runnable {
    final SupercellId supercellId;

    SupercellIdResetRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        this.supercellId.setObjPtr(0);
    }
}
