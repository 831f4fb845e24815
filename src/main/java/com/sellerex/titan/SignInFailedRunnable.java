/*
 * Wraps the static GoogleServiceClient.onSignInFailed call as a Runnable that can be posted.
 */
package com.sellerex.titan;

class SignInFailedRunnable implements Runnable {
    final GoogleServiceClient client;

    SignInFailedRunnable(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInFailed();
    }
}
