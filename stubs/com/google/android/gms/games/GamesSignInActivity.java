// Stand-in for Play games services' sign-in screen (see Games): the device's player signs in and
// the screen answers OK; with no player on the device it answers cancelled.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

public class GamesSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows nothing and answers at once, while the real screen waits for the player to choose
        // an account.
        setResult(Games.signInDevicePlayer() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
