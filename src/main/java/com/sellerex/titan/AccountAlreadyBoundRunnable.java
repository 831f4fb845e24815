/*
 * Passes an account-already-bound event to the id package's shared INSTANCE when run.
 */
package com.sellerex.titan;

class AccountAlreadyBoundRunnable
implements Runnable {
    final SupercellId supercellId;

    AccountAlreadyBoundRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.accountAlreadyBound();
    }
}
