/*
 * Defers a sign-out until run time; it calls signOut on the client argument, not on owner.
 */
package com.sellerex.titan;

class SignOutRunnable implements Runnable {
    final GoogleServiceClient owner;
    final GoogleServiceClient client;

    SignOutRunnable(GoogleServiceClient owner, GoogleServiceClient client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void run() {
        client.signOut();
    }
}
