/*
 * Tests NativeFacebookManager's static entry points against GraphServer, which answers the Graph
 * requests and plays the SDK's login, share and request dialogs for the user. setUp starts the
 * server with two users who are friends and launches the game. It then gives the SDK an executor
 * that counts its work, initializes the manager and waits until sdkIdle holds. Each test calls the
 * manager, lets the server act as the user, and waits with TestGame.await until the expected
 * facebook* native appears in Engine.calls(). tearDown waits for the counted work once more and
 * clears the manager and the SDK login, which are shared by the process.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import engine.Engine;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.GraphServer;

/**
 * The engine's Facebook calls (NativeFacebookManager's statics) against the Graph stand-in, which
 * plays the SDK's dialogs; results reach the engine through the facebook* natives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook", shadows = ShadowGraphRequest.class)
public class FacebookTest {
    /**
     * The exact JSON the engine receives for each user. The assertions build the expected native
     * strings from these constants.
     */
    private static final String ADA = "{\"id\":\"10\",\"name\":\"Ada Lovelace\"}";
    private static final String ALAN = "{\"id\":\"11\",\"name\":\"Alan Turing\"}";

    private GraphServer graph;
    private GameApp game;
    /** The SDK's Graph requests and start-up that have not yet ended. */
    private final AtomicInteger sdkWork = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // A normal permission of the manifest, which Android grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // A new server for each test, so that links, likes, posts and requests never carry over
        // between tests.
        graph = GraphServer.start();
        graph.addUser("10", "Ada Lovelace");
        graph.addUser("11", "Alan Turing");
        graph.befriend("10", "11");
        game = (GameApp) TestGame.launch().get();
        // The SDK's background work runs on the executor it is given, which counts it here, so that
        // a test waits until it has ended: the SDK's start-up (in the first test) ends before the
        // test's login, and what a test set going ends in that test, not in the next one.
        FacebookSdk.setExecutor(countedExecutor());
        NativeFacebookManager.init();
        TestGame.await(this::sdkIdle);
    }

    @After
    public void tearDown() throws Exception {
        TestGame.await(this::sdkIdle);
        // The manager and the SDK's login are the process's: the next test's game starts without them.
        NativeFacebookManager.instance.profileTracker.stopTracking();
        LoginManager.getInstance().logOut();
        NativeFacebookManager.instance = null;
        graph.stop();
    }

    private String logIn() throws Exception {
        NativeFacebookManager.login();
        TestGame.idle();
        String token = graph.logIn(game, "10");
        // Who is logged in reaches the engine twice: the login's pending action, and the profile
        // tracker when the SDK has fetched the new user's profile; by then the login's work has ended.
        TestGame.await(() -> sdkIdle()
                && Engine.calls().stream().filter(call -> call.startsWith("facebookLogged")).count() == 2);
        return token;
    }

    /**
     * Counts the SDK's Graph requests (AsyncTasks) and its start-up, which it runs as FutureTasks;
     * its other tasks run uncounted, as the install ping, which never ends here.
     */
    private Executor countedExecutor() {
        return task -> {
            // Only FutureTasks are counted. Any other task goes straight to the AsyncTask pool, so
            // a task that never ends cannot keep sdkIdle false.
            if (!(task instanceof FutureTask)) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                return;
            }
            // The count rises before the task is handed to the pool, so sdkIdle never sees zero
            // while a counted task is waiting to start.
            sdkWork.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    // The count is lowered in finally, so a task that throws still brings it back
                    // down.
                    task.run();
                } finally {
                    sdkWork.decrementAndGet();
                }
            });
        };
    }

    /** None of the SDK's counted work is running, and what it handed the main looper has run. */
    private boolean sdkIdle() {
        // Both conditions are needed, because a counted task that has ended may have posted its
        // callback to the main looper, which has not run it yet.
        return sdkWork.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void loginReportsWhoIsLoggedInAndLogoutReportsLoggedOut() throws Exception {
        // The permissions are set before the login, so the token it grants includes email; the
        // assertion below checks that.
        NativeFacebookManager.setReadPermissions("public_profile,user_friends,email");
        String token = logIn();
        assertTrue(Engine.calls().contains("facebookLogged[" + ADA + ", " + token + "]"));
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("email"));

        Engine.reset();
        // With the token still valid, refreshLogin reports the same user and token exactly once
        // and sends nothing else.
        NativeFacebookManager.refreshLogin();
        TestGame.await(() -> Engine.hasReceived("facebookLogged"));
        assertEquals(Collections.singletonList("facebookLogged[" + ADA + ", " + token + "]"), Engine.calls());

        Engine.reset();
        NativeFacebookManager.logout();
        TestGame.await(() -> Engine.hasReceived("facebookLogout"));
        // After logout, refreshLogin reports logged out again, which gives the two facebookLogout
        // calls that are expected.
        NativeFacebookManager.refreshLogin();
        TestGame.idle();
        assertEquals(Arrays.asList("facebookLogout", "facebookLogout"), Engine.calls());
    }

    @Test
    public void graphCallsReachTheEngine() throws Exception {
        // Together with user 10's like, the test expects the link statistics below to report true
        // and 7 for this URL.
        graph.addLink("https://game.example/news", 3, 7);
        graph.like("10", "https://game.example/news");
        logIn();
        Engine.reset();

        NativeFacebookManager.requestWhoAmI();
        TestGame.await(() -> Engine.hasReceived("facebookLogged"));
        NativeFacebookManager.requestFriends();
        TestGame.await(() -> Engine.hasReceived("facebookFriends"));
        // User 10's only friend is Alan, so the list holds one entry and total_count is 1.
        assertTrue(Engine.calls().contains("facebookFriends[{\"data\":[" + ALAN + "],\"summary\":{\"total_count\":1}}]"));
        NativeFacebookManager.requestUserInfo("11");
        TestGame.await(() -> Engine.hasReceived("facebookUserInfo"));
        assertTrue(Engine.calls().contains("facebookUserInfo[" + ALAN + "]"));
        NativeFacebookManager.requestLinkStatistics("https://game.example/news");
        TestGame.await(() -> Engine.hasReceived("facebookLinkStatistics"));
        assertTrue(Engine.calls().contains("facebookLinkStatistics[true, 7, https://game.example/news]"));
    }

    @Test
    public void sharedLinkAndGameRequestAreSent() throws Exception {
        logIn();
        NativeFacebookManager.shareLink("Title", "", "https://game.example/news", "");
        TestGame.idle();
        // GraphServer posts from the open share dialog as the user. The app then shows the "Posted
        // story" toast, and the server records the URL.
        graph.share(game);
        TestGame.idle();
        assertEquals("Posted story", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("https://game.example/news"), graph.posts());

        NativeFacebookManager.sendGameRequest("Come play", "", "", "11");
        TestGame.idle();
        // The server returns the new request's id, which maps to recipient 11 until the request is
        // deleted.
        String requestId = graph.sendRequest(game);
        TestGame.idle();
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonMap(requestId, "11"), graph.requests());

        NativeFacebookManager.deleteGameRequest(requestId);
        // The deletion is a network request, so the test waits for the server's map to empty
        // rather than idling once.
        TestGame.await(() -> graph.requests().isEmpty());
    }

    @Test
    public void actionAskedForWhileLoggedOutRunsAfterTheLogin() throws Exception {
        NativeFacebookManager.requestUserInfo("11");
        TestGame.idle();
        // While logged out, the manager does not send the request; it keeps ACTION_USER_INFO as
        // its pending action.
        assertEquals(NativeFacebookManager.ACTION_USER_INFO, NativeFacebookManager.instance.pendingAction);
        graph.logIn(game, "10");
        TestGame.await(() -> Engine.hasReceived("facebookUserInfo"));
        assertTrue(Engine.calls().contains("facebookUserInfo[" + ALAN + "]"));
        assertEquals(0, NativeFacebookManager.instance.pendingAction);
    }

    @Test
    public void cancelledLoginLogsOutAndAGraphErrorGivesEmptyFriends() throws Exception {
        NativeFacebookManager.login();
        TestGame.idle();
        // A cancelled login is reported as facebookLogout and leaves no current token.
        graph.cancelLogin(game);
        TestGame.idle();
        assertEquals(Collections.singletonList("facebookLogout"), Engine.calls());
        assertFalse(NativeFacebookManager.isLoggedIn());

        String token = logIn();
        // With the token revoked, the friends request fails at the server, and the manager then
        // sends facebookFriends with an empty argument.
        graph.revoke(token);
        Engine.reset();
        NativeFacebookManager.requestFriends();
        TestGame.await(() -> Engine.hasReceived("facebookFriends"));
        assertEquals(Collections.singletonList("facebookFriends[]"), Engine.calls());
    }
}
