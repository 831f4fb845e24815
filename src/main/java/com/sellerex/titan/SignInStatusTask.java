/*
 * Asks Play Games on a background thread whether the API client is signed in and stores the answer
 * in the static signedIn flag. onSignInStatusChecked is called only after a successful check. Any
 * exception forces signedIn to false and skips that callback.
 */
package com.sellerex.titan;

import android.os.AsyncTask;

class SignInStatusTask extends AsyncTask<Object, Object, Object> {
    final GoogleServiceClient client;

    SignInStatusTask(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return checkSignInStatus();
    }

    private Void checkSignInStatus() {
        try {
            GoogleServiceClient.signedIn = com.google.android.gms.games.Games.isSignedIn(client.apiClient);
            GoogleServiceClient.onSignInStatusChecked();
        } catch (Exception ignored) {
            GoogleServiceClient.signedIn = false;
        }
        return null;
    }
}
