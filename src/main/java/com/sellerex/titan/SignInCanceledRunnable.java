/*
 * Wraps the static GoogleServiceClient.onSignInCanceled call as a Runnable that can be posted.
 */
package com.sellerex.titan;

class SignInCanceledRunnable implements Runnable {
    final GoogleServiceClient client;

    SignInCanceledRunnable(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInCanceled();
    }
}
