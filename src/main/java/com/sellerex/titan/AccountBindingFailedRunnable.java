/*
 * Passes an account-binding-failed event to the id package's shared INSTANCE when run.
 */
package com.sellerex.titan;

class AccountBindingFailedRunnable
implements Runnable {
    final SupercellId supercellId;

    AccountBindingFailedRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.accountBindingFailed();
    }
}
