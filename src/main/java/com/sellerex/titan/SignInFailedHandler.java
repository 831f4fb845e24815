package com.sellerex.titan;

/**
 * Forwards a failed sign-in to the static handler.
 */
class SignInFailedHandler implements Runnable {
    final GoogleServiceClient client;

    SignInFailedHandler(GoogleServiceClient ctx) {
        client = ctx;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInFailed();
    }
}
