/*
 * Posted by FetchTokenTask after a non-empty auth code; it calls GoogleServiceClient.onSignIn.
 */
package com.sellerex.titan;

class SignInSuccessRunnable implements Runnable {
    final FetchTokenTask task;

    SignInSuccessRunnable(FetchTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignIn();
    }
}
