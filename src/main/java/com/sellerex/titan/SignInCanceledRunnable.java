package com.sellerex.titan;

/**
 * Forwards a cancelled sign-in to the static handler.
 */
class SignInCanceledRunnable implements Runnable {
    final GoogleServiceClient client;

    SignInCanceledRunnable(GoogleServiceClient ctx) {
        client = ctx;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInCanceled();
    }
}
