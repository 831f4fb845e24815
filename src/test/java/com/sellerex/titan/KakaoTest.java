/*
 * Runs the game's Kakao bridge end to end under Robolectric. Each test clears both sessions and
 * launches the game, then either signs an account into KakaoTalkApp or leaves it signed out. It
 * then calls the bridge's static methods and waits until the engine records the matching callback.
 * start() and startAndLogin() are the shared entry paths, and later steps depend on the start
 * having fully finished, because the SDK runs its work on AsyncTask's pool. Engine.reset() between
 * phases makes each later assertion see only the calls made after it.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.kakao.auth.KakaoTalkApp;
import com.teltarix.KGSession;
import com.teltarix.R;
import com.teltarix.core.CoreManager;

import engine.Engine;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The partner SDK from the shell's bridge (com.sellerex.titan.Kakao), as the engine calls it, with
 * the KakaoTalk app stand-in holding the device's Kakao account.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Both sign-outs run before the launch, so each test begins with no SDK session and no
        // device account, whatever an earlier test left behind.
        KGSession.signOut();
        KakaoTalkApp.signOut();
        game = TestGame.launch().get();
    }

    /**
     * Starts the SDK through the bridge and waits for the start's answer on the main thread: the SDK
     * shows started (which stays from an earlier test) before its call has ended, and an answer
     * coming after a login would report that login again.
     */
    static void start() throws InterruptedException {
        // The cast holds because AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor on
        // Android. Reading its completed count before the call lets the wait tell this start's
        // tasks from earlier ones.
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long ended = calls.getCompletedTaskCount();
        Kakao.start();
        // The pool counts as done when the completed count has risen past the snapshot and nothing
        // is active or queued. For example, with ended at 4, the wait needs at least 5 completed
        // tasks and an idle pool.
        TestGame.await(() -> CoreManager.getInstance().isStarted() && calls.getCompletedTaskCount() > ended
                && calls.getActiveCount() == 0 && calls.getQueue().isEmpty());
        // Runs whatever the pool's tasks posted to the main looper, so the start's answer reaches
        // the engine before any login is issued.
        TestGame.idle();
    }

    /** Signs the device's account in through the bridge: start, then login. */
    static void startAndLogin() throws InterruptedException {
        start();
        Kakao.login();
        // Either callback ends the wait, so callers with and without a device account both return
        // here and then check which callback arrived.
        TestGame.await(() -> Engine.hasReceived("loggedIn") || Engine.hasReceived("loginFailed"));
    }

    @Test
    public void startHibernateAndLoginReachTheEngine() throws Exception {
        KakaoTalkApp.signIn("1001", "Ann", "https://127.0.0.1/ann.png");
        start();
        // The hibernate pair runs before any login, so isLoggedIn stays false even though the
        // device holds an account.
        Kakao.hibernate(true);
        Kakao.hibernate(false);
        assertFalse(Kakao.isLoggedIn());

        Kakao.login();
        TestGame.await(() -> Engine.hasReceived("loggedIn"));
        assertTrue(Kakao.isLoggedIn());
        // Index 0 must be the login, so start and hibernate must record nothing earlier in the
        // engine's list.
        String call = Engine.calls().get(0);
        // The user id is the account id with the kg- prefix. The token is read back from KGSession
        // rather than fixed in the test, and startsWith allows further arguments after the image
        // URL.
        assertTrue(call, call.startsWith("loggedIn[kg-1001, " + KGSession.getAccessToken() + ", Ann, https://127.0.0.1/ann.png]"));

        // A later start finds the session and reports it again.
        Engine.reset();
        Kakao.start();
        TestGame.await(() -> Engine.hasReceived("loggedIn"));
    }

    @Test
    public void loginWithoutKakaoAccountReachesLoginFailed() throws Exception {
        startAndLogin();
        assertFalse(Kakao.isLoggedIn());
        // The failure's text begins with the KGResult form carrying code 401, and the full call
        // list is the assertion message if the check fails.
        assertTrue(Engine.calls().toString(), Engine.calls().get(0).startsWith("loginFailed[KGResult{code=401"));
    }

    @Test
    public void logoutAfterThePopupsConfirmReachesLogoutResult() throws Exception {
        KakaoTalkApp.signIn("1001", "Ann", null);
        startAndLogin();
        Engine.reset();

        Kakao.logout();
        // Logout first shows a confirmation popup, so the test waits until that dialog is on
        // screen.
        TestGame.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // performClick returns true only when a click listener is attached, so this also checks
        // that the OK button is wired.
        assertTrue(popup.findViewById(R.id.kakao_game_sdk_logout_btn_ok).performClick());
        TestGame.await(() -> Engine.hasReceived("logoutResult"));
        // The list holds exactly one call, so confirming the logout produces nothing besides
        // logoutResult[true].
        assertEquals("[logoutResult[true]]", Engine.calls().toString());
        assertFalse(Kakao.isLoggedIn());
    }

    @Test
    public void friendsReachTheEngineAndAnInviteReachesTheFriend() throws Exception {
        KakaoTalkApp.Account bob = new KakaoTalkApp.Account("2002", "Bob", null);
        // signIn returns the account, which lets a friend be attached. Bob has no image, so his
        // receivedFriend call ends with an empty third field.
        KakaoTalkApp.signIn("1001", "Ann", null).addFriend(bob);
        startAndLogin();
        Engine.reset();

        Kakao.getFriends();
        TestGame.await(() -> Engine.hasReceived("receivedFriend"));
        assertEquals("[receivedFriend[kg-2002, Bob, ]]", Engine.calls().toString());

        // The friend is addressed by the kg-prefixed id the engine received from getFriends.
        Kakao.inviteFriend("kg-2002", "Ann", "game://invite", "template-1");
        TestGame.await(() -> Engine.hasReceived("inviteResult"));
        // Index 1 because the receivedFriend call at index 0 was not cleared.
        assertEquals("inviteResult[true, 200, kg-2002]", Engine.calls().get(1));
        List<String> messages = bob.getMessages();
        assertEquals(1, messages.size());
        // The delivered message starts with the sender's account id followed by the template name.
        assertTrue(messages.get(0), messages.get(0).startsWith("1001 template-1 "));
    }
}
