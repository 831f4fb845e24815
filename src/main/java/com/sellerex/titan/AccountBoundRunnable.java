/*
 * Carries an account id and, when run, hands it to the id package's shared INSTANCE as an
 * account-bound event.
 */
package com.sellerex.titan;

class AccountBoundRunnable
implements Runnable {
    final SupercellId supercellId;
    final String accountId;

    AccountBoundRunnable(SupercellId supercellId, String accountId) {
        this.supercellId = supercellId;
        this.accountId = accountId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.accountBound(this.accountId);
    }
}
