/*
 * Robolectric tests of the account window that the engine opens and closes through the bridge,
 * plus static helpers the other window tests reuse. signedOutGame resets the shared account server
 * and the SDK shadow, then installs a configuration built from the server's URLs with a player
 * token and the tutorial marked done. openWindow drives the bridge as the engine would (init,
 * preload, openWindow), takes the intent the game recorded, builds MainActivity from it and waits
 * for pending text loading. find and shown locate pages in the window's fragment tree, and
 * engineBinds plays the game server's and engine's side of binding an account.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.async.AsyncLoader;
import app.auth.AuthenticationFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.ui.MainActivity;

import engine.Engine;
import engine.ShadowSupercellId;

import java.lang.reflect.Field;

import nl.komponents.kovenant.Promise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AccountServer;

/** The account window, opened and closed by the engine through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AccountWindowTest {
    @Before
    public void setUp() throws Exception {
        // Server and shadow state is static and outlives a test, so every test starts from this
        // reset, signed out in the default game with an empty nickname.
        signedOutGame();
    }

    /** The game holds its player's token; no account is signed in and the tutorial is done. */
    static void signedOutGame() throws Exception {
        signedOutGame("brawlstars", "");
    }

    /** The same, in the given game, whose player has the given name there. */
    static void signedOutGame(String game, String nickname) throws Exception {
        // The server is reset before its URLs are read, and the shadow is reset before config and
        // tutorialComplete are set, so the reset does not undo them.
        AccountServer.shared().reset();
        ShadowSupercellId.reset();
        AccountServer server = AccountServer.shared();
        // Only the game, the nickname and the server URLs vary; the fifth argument is the player's
        // token, which EmailLoginTest registers as "game-token" when the game's server must know
        // the player.
        ShadowSupercellId.config = new IdConfiguration(server.apiUrl(), server.socialApiUrl(), server.assetsUrl(),
                "UA-0000000-0", "game-token", nickname, "en", game, "prod", null, false, true, "");
        ShadowSupercellId.tutorialComplete = true;
    }

    /** The engine starts the game, sets up the bridge and opens the window over the game. */
    static ActivityController<MainActivity> openWindow(SupercellId bridge) throws Exception {
        return openWindow(bridge, null);
    }

    /** The same, with the view the engine forces (the first argument of openWindow). */
    static ActivityController<MainActivity> openWindow(SupercellId bridge, String forcedView) throws Exception {
        return openWindow(bridge, forcedView, null);
    }

    /** The same, with the deep link the engine hands over (the second argument of openWindow). */
    static ActivityController<MainActivity> openWindow(SupercellId bridge, String forcedView, String deepLink) throws Exception {
        // The game activity must be running before the bridge is set up, because the window is
        // started from it and shadowOf(game) later reads what it started.
        Activity game = TestGame.launch().get();
        bridge.init(false);
        bridge.preload();
        TestGame.idle();
        bridge.openWindow(forcedView, deepLink);
        TestGame.idle();
        // Robolectric does not launch started activities by itself, so the window is built by hand
        // from the recorded intent and keeps whatever extras the bridge put in it.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the window through create, start and resume, so its first screen exists
        // when the helper returns.
        ActivityController<MainActivity> window = Robolectric.buildActivity(MainActivity.class, started).setup();
        TestGame.idle();
        // The texts the SDK started loading are in before the test goes on, so their answer never
        // reaches the main looper after the test has ended.
        Field current = AsyncLoader.class.getDeclaredField("current");
        current.setAccessible(true);
        Promise<?, ?> texts = (Promise<?, ?>) current.get(
                com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizations().updater);
        await(() -> texts == null || texts.isDone());
        TestGame.idle();
        return window;
    }

    /** The fragment of the given class that is in the window with its view, nested ones included, else null. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first over the tree, parent before its children; a fragment must be added and have
        // a view, so removed or not yet laid out ones are skipped and the first match in list
        // order wins.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** Waits for the page of the given class to be the one shown (a flow's pager keeps its neighbours). */
    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) throws InterruptedException {
        // find runs twice, but the second call only after the first returned non-null, so the hint
        // is never read from null.
        await(() -> find(activity, type) != null && find(activity, type).getUserVisibleHint());
        return find(activity, type);
    }

    /**
     * The engine's part after bindAccount: the game's server redeems the bind token for the
     * account's token, the engine keeps the account as its current one and tells the SDK.
     */
    static void engineBinds(SupercellId bridge, String username) throws Exception {
        AccountServer server = AccountServer.shared();
        // The bind token and scid are what the shadow recorded when the SDK called bindAccount, so
        // this must only run after the engine has received that call.
        String token = server.bind(ShadowSupercellId.bindToken, ShadowSupercellId.config.getGame(), username);
        AccountServer.Account account = server.account(ShadowSupercellId.bindScid);
        // The bound account becomes both the current one and the only one, carrying the token the
        // server gave for the bind.
        ShadowSupercellId.currentAccount = new IdAccount(account.scid, account.email, account.phone, username, token, null);
        ShadowSupercellId.accounts = new IdAccount[]{ShadowSupercellId.currentAccount};
        bridge.accountBound(token);
        TestGame.idle();
    }

    @Test
    public void openWindowShowsTheAuthenticationScreenWhenSignedOut() throws Exception {
        MainActivity activity = openWindow(new SupercellId()).get();

        Fragment screen = find(activity, AuthenticationFragment.class);
        assertNotNull(screen);
        assertNotNull(screen.getView());
    }

    @Test
    public void closeWindowPlaysTheCloseAnimationFinishesAndTellsTheEngine() throws Exception {
        SupercellId bridge = new SupercellId();
        MainActivity activity = openWindow(bridge).get();

        // A one-element array, since the inner class may only capture an effectively final local
        // yet must record a result.
        boolean[] animated = new boolean[1];
        // The listener is added before closeWindow so it sees the animation start and records
        // whether the activity was not yet finishing at that moment.
        activity.getDismissAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animated[0] = !activity.isFinishing();
            }
        });

        bridge.closeWindow();
        // Both conditions are needed: finishing proves the animation's end closed the window, and
        // windowDidDismiss proves the engine was told.
        await(() -> activity.isFinishing() && Engine.hasReceived("windowDidDismiss"));
        // The close animation started while the activity was still open; its end finished it.
        assertTrue(animated[0]);
    }
}
