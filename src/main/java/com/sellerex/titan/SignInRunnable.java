/*
 * Defers a sign-in until run time, then calls owner.signIn with the silent flag captured at
 * construction.
 */
package com.sellerex.titan;

class SignInRunnable implements Runnable {
    final GoogleServiceClient client;
    final GoogleServiceClient owner;
    final boolean silent;

    SignInRunnable(GoogleServiceClient client, GoogleServiceClient owner, boolean silent) {
        this.client = client;
        this.owner = owner;
        this.silent = silent;
    }

    @Override
    public void run() {
        owner.signIn(silent);
    }
}
