/*
 * Posted by FetchTokenTask when no auth code arrives; it calls GoogleServiceClient.onSignInFailed.
 */
package com.sellerex.titan;

class SignInFailureRunnable implements Runnable {
    final FetchTokenTask task;

    SignInFailureRunnable(FetchTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInFailed();
    }
}
