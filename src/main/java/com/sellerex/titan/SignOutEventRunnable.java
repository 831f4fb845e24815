package com.sellerex.titan;

/**
 * Forwards sign-out to the static handler.
 */
class SignOutEventRunnable implements Runnable {
    final GoogleServiceClient client;

    SignOutEventRunnable(GoogleServiceClient ctx) {
        client = ctx;
    }

    @Override
    public void run() {
        GoogleServiceClient.onSignOut();
    }
}
