package com.sellerex.titan;

/**
 * Reports a successful sign-in to the static handler.
 */
class SignInSuccessRunnable implements Runnable {
    final FetchTokenTask task;

    SignInSuccessRunnable(FetchTokenTask ctx) {
        task = ctx;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignIn();
    }
}
