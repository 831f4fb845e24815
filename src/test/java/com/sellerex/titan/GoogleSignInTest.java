/*
 * Drives GoogleServiceClient and PurchaseManagerGoogle against the test's Games and
 * PlayStoreBillingService controls, and checks what reaches the engine, which records each call as
 * a string in Engine.calls(). Every step polls with TestGame.await until an expected entry
 * appears, so the order of lines is the order of events. Engine.reset() empties the record between
 * stages, so a later wait cannot be met by an entry left from an earlier stage.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesSignInActivity;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    /**
     * Matches one recorded entry exactly, so callers pass the whole string with any arguments.
     */
    private static boolean engineHeard(String call) {
        return Engine.calls().contains(call);
    }

    @Test
    public void engineSignsInWithTheServerAuthCodeChecksTheStatusAndSignsOut() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        PlayStoreBillingService store = TestGame.playStore();
        store.addProduct("gems_80", "inapp", "0.99", "80 gems");
        // With no account on the store, the first restore reports an empty list and the
        // unavailable response, which the next wait matches.
        store.setAccount(false);
        PurchaseManagerGoogle billing = new PurchaseManagerGoogle(game, "player-7");
        billing.addProduct("gems_80", false);
        TestGame.await(() -> engineHeard("productsRestored[[], 3, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE]"));

        // The player signs in on the device, then to the game: billing comes back after the sign-in.
        Games.setDevicePlayer("player-1");
        // The store account comes back before the sign-in, so the restore that follows the sign-in
        // finds gems_80.
        store.setAccount(true);
        GoogleServiceClient google = new GoogleServiceClient(game);
        google.beginSignIn(false);
        TestGame.screenAnswers(game, GamesSignInActivity.class);
        TestGame.await(() -> engineHeard("onSignIn"));
        assertTrue(google.serverAuthCode, google.serverAuthCode.startsWith("4/auth-code-"));
        // Matched on the list's text, since the product's JSON may hold more fields after
        // productId.
        TestGame.await(() -> Engine.calls().toString().contains("productsRestored[[{\"productId\":\"gems_80\""));

        google.checkSignInStatus();
        TestGame.await(() -> engineHeard("onSignInStatusChecked"));
        assertTrue(GoogleServiceClient.signedIn);

        google.beginSignOut();
        TestGame.await(() -> engineHeard("onSignOut"));
        assertFalse(GoogleServiceClient.signedIn);
        assertFalse(google.apiClient.isConnected());
    }

    @Test
    public void failedAndCancelledSignInsReachTheEngine() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        new PurchaseManagerGoogle(game, "player-7");
        Games.setDevicePlayer(null);
        GoogleServiceClient google = new GoogleServiceClient(game);

        // Silent: no sign-in screen, a failure.
        google.beginSignIn(true);
        TestGame.await(() -> engineHeard("onSignInFailed"));
        // A silent sign-in never asks the activity to start the sign-in screen.
        assertNull(shadowOf(game).getLastIntentSenderRequest());

        // No player on the device: the sign-in screen is backed out of.
        Engine.reset();
        google.beginSignIn(false);
        TestGame.screenAnswers(game, GamesSignInActivity.class);
        TestGame.await(() -> engineHeard("onSignInCanceled"));

        // The screen answers with an error.
        Engine.reset();
        google.beginSignIn(false);
        // Waiting for the screen request first makes sure the client expects a result before one
        // is delivered; RESULT_FIRST_USER is neither OK nor canceled, so the engine hears a
        // failure.
        TestGame.await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
        game.onActivityResult(GoogleServiceClient.REQUEST_SIGN_IN, Activity.RESULT_FIRST_USER, null);
        TestGame.await(() -> engineHeard("onSignInFailed"));

        // Connected, but the player has left the device: no auth code, the client disconnects.
        Games.setDevicePlayer("player-1");
        google.beginSignIn(false);
        TestGame.screenAnswers(game, GamesSignInActivity.class);
        TestGame.await(() -> engineHeard("onSignIn"));
        // Cleared after the successful sign-in, so the final check sees only what the silent retry
        // produced.
        Engine.reset();
        // Another player on the device makes the still connected client fail, and it disconnects
        // without reporting a sign-out.
        Games.setDevicePlayer("player-2");
        google.beginSignIn(true);
        TestGame.await(() -> engineHeard("onSignInFailed"));
        assertFalse(google.apiClient.isConnected());
        assertEquals("[onSignInFailed]", Engine.calls().toString());
    }
}
