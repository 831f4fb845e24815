package com.sellerex.titan;

/**
 * Forwards a failed sign-in to the static handler.
 */
class SignInFailedNotifier implements Runnable {
    final GoogleServiceClient client;

    SignInFailedNotifier(GoogleServiceClient ctx) {
        client = ctx;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignInFailed();
    }
}
