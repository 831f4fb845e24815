/*
 * Wraps the static GoogleServiceClient.onSignInFailed call as a Runnable that can be posted.
 */
package com.sellerex.titan;

class SignInFailedHandler implements Runnable {
    final GoogleServiceClient client;

    SignInFailedHandler(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInFailed();
    }
}
