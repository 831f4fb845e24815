/*
 * Wraps the static GoogleServiceClient.onSignOut notification as a Runnable that can be posted.
 */
package com.sellerex.titan;

class SignOutEventRunnable implements Runnable {
    final GoogleServiceClient client;

    SignOutEventRunnable(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignOut();
    }
}
