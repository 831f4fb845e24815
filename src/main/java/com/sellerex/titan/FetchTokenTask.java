/*
 * Fetches a Play Games server auth code on a background thread and applies the outcome on the UI
 * thread. doInBackground blocks on the fetch. onPostExecute always clears the sign-in-in-progress
 * flag first. A non-empty code is then stored on the client, a success runnable is posted and the
 * purchase manager is told. Otherwise the API client is disconnected and a failure runnable is
 * posted.
 */
package com.sellerex.titan;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;

class FetchTokenTask extends AsyncTask<Object, Object, Object> {
    final GoogleServiceClient client;

    FetchTokenTask(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchAuthToken();
    }

    @Override
    protected void onPostExecute(Object serverAuthCode) {
        String authCode = (String) serverAuthCode;
        GoogleServiceClient.setSignInInProgress(client, false);
        // fetchAuthToken returns "" both for a failed status and for a caught exception, so both
        // land in the failure branch.
        if (authCode != null && authCode.length() > 0) {
            client.serverAuthCode = authCode;
            client.gameApp.runOnView(new SignInSuccessRunnable(this));
            client.gameApp.getPurchaseManager().doSignInAfterGoogleLogin();
        } else {
            client.apiClient.disconnect();
            client.gameApp.runOnView(new SignInFailureRunnable(this));
        }
    }

    private String fetchAuthToken() {
        // Starts as "" so any path that does not set a code reports failure, never null.
        String authToken = "";
        try {
            String googleClientId = this.client.gameApp.getGooglePlayClientID();
            // await() blocks the calling thread until the result arrives, so this call only
            // belongs in doInBackground.
            Games.GetServerAuthCodeResult authCodeResult = Games.getGamesServerAuthCode(this.client.apiClient, googleClientId).await();
            if (authCodeResult.getStatus().isSuccess()) {
                authToken = authCodeResult.getCode();
            }
        } catch (Exception e) {
            GameApp.debuggerException(e);
        }
        return authToken;
    }
}
