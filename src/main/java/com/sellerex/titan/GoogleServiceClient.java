/*
 * Signs the player into Google Play games and reports each outcome to the engine through the
 * static natives, always posted to the game's view. beginSignIn and beginSignOut hop to the UI
 * thread, which calls signIn or signOut. signIn connects the GoogleApiClient, and a connection
 * leads to FetchTokenTask. A failed connection either reports failure or opens the sign-in screen,
 * whose answer must be passed to onActivityResult so the attempt can go on. signInInProgress is
 * the guard shared by all these steps: set by signIn, it is cleared on every failure or cancel
 * path here and through setSignInInProgress.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Google Play games sign-in, which the engine creates for the game: signs the player in through a
 * GoogleApiClient with the Games API (asking for the sign-in screen unless the sign-in is silent),
 * then fetches a server auth code for the game's server. Results reach the engine through the
 * static natives, on the game's view.
 */
public class GoogleServiceClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code handed to startResolutionForResult, so the sign-in screen's answer comes back
     * to the activity with it.
     */
    static final int REQUEST_SIGN_IN = 9001;

    /** Set by the last sign-in status check. */
    static boolean signedIn;

    final GameApp gameApp;
    final GoogleApiClient apiClient;
    /**
     * Empty means there is no code; sign-out resets it to empty.
     */
    String serverAuthCode = "";
    /** Whether a camera is in use, as the camera service last told. */
    boolean cameraInUse;
    /**
     * While true, signIn returns at once, so a repeated request can't start a second connect or a
     * second sign-in screen.
     */
    private boolean signInInProgress;
    /**
     * Kept for onConnectionFailed, which runs later as a callback and must know whether it may
     * show a screen.
     */
    private boolean silentSignIn;

    public GoogleServiceClient(GameApp game) {
        gameApp = game;
        // This object is both the connection callback and the failure listener, so every connect()
        // ends in onConnected or onConnectionFailed below.
        apiClient = new GoogleApiClient.Builder(game).addApi(Games.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        ((CameraManager) game.getSystemService(Context.CAMERA_SERVICE))
                .registerAvailabilityCallback(new CameraAvailabilityCallback(this), null);
        // The game keeps this client in its field, so a later client replaces this one there.
        game.googleServiceClient = this;
    }

    static native void onSignIn();

    static native void onSignInFailed();

    static native void onSignInCanceled();

    static native void onSignOut();

    static native void onSignInStatusChecked();

    /**
     * Static setter for the private guard; the client to change is passed in explicitly.
     */
    static void setSignInInProgress(GoogleServiceClient client, boolean inProgress) {
        client.signInInProgress = inProgress;
    }

    /** The engine's calls: sign in or out on the UI thread, check the status in the background. */
    protected void beginSignIn(boolean silent) {
        gameApp.runOnUiThread(new SignInRunnable(this, this, silent));
    }

    protected void beginSignOut() {
        gameApp.runOnUiThread(new SignOutRunnable(this, this));
    }

    protected void checkSignInStatus() {
        new SignInStatusTask(this).execute();
    }

    void signIn(boolean silent) {
        // A request while another attempt runs is dropped, not queued, and its silent flag is
        // ignored.
        if (signInInProgress) {
            return;
        }
        signInInProgress = true;
        silentSignIn = silent;
        // Already connected: no connect is needed, so it goes straight on to the token fetch, with
        // no connection hint.
        if (apiClient.isConnected()) {
            onConnected(null);
        } else {
            apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs after every connection, including the reconnect that follows the sign-in screen, so
        // each sign-in ends with a fresh token fetch.
        new FetchTokenTask(this).execute();
    }

    /**
     * A suspension does nothing and leaves signInInProgress as it is.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    /** Not signed in: the sign-in screen, unless the sign-in is silent or there is none to show. */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // No resolution means no screen to show, so even an interactive sign-in fails here. A
        // silent sign-in fails whenever a resolution is needed, and only an interactive one shows
        // the screen.
        if (!result.hasResolution()) {
            signInInProgress = false;
            gameApp.runOnView(new SignInFailedHandler(this));
        } else if (silentSignIn) {
            signInInProgress = false;
            gameApp.runOnView(new SignInFailedRunnable(this));
        } else {
            // If the screen can't be started, the exception is reported and the attempt ends as a
            // failure, the same as having no resolution.
            try {
                result.startResolutionForResult(gameApp, REQUEST_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                GameApp.debuggerException(e);
                signInInProgress = false;
                gameApp.runOnView(new SignInFailedNotifier(this));
            }
        }
    }

    /** The sign-in screen's answer: signed in connects again, back out cancels. */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The player signed in on the screen. connect() runs again and signInInProgress stays
        // true, because the attempt goes on to onConnected or onConnectionFailed.
        if (resultCode == Activity.RESULT_OK) {
            apiClient.connect();
            return;
        }
        // Any other answer ends the attempt. Back-out (RESULT_CANCELED) is told apart from every
        // other code, which counts as a failure.
        signInInProgress = false;
        if (resultCode == Activity.RESULT_CANCELED) {
            gameApp.runOnView(new SignInCanceledRunnable(this));
        } else {
            gameApp.runOnView(new SignInFailedReporter(this));
        }
    }

    void signOut() {
        // When connected, the sign-out goes through the Games API with ConnectionResultListener as
        // its callback. When not connected, there is nothing to sign out of, and the engine is
        // told right away.
        if (apiClient.isConnected()) {
            Games.signOut(apiClient).setResultCallback(new ConnectionResultListener(this));
        } else {
            gameApp.runOnView(new SignOutStaticRunnable(this));
        }
    }

    /** Signed out: the client lets go of the connection and the engine is told. */
    void onResultReceived() {
        // Clears the shared static flag and the auth code, then disconnects, so the next signIn
        // must call connect() again.
        signedIn = false;
        serverAuthCode = "";
        apiClient.disconnect();
        gameApp.runOnView(new SignOutEventRunnable(this));
    }
}
