package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import engine.Engine;

import java.util.Arrays;
import java.util.Collections;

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
    private static final String ADA = "{\"id\":\"10\",\"name\":\"Ada Lovelace\"}";
    private static final String ALAN = "{\"id\":\"11\",\"name\":\"Alan Turing\"}";

    private GraphServer graph;
    private GameApp game;

    @Before
    public void setUp() throws Exception {
        // A normal permission of the manifest, which Android grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        graph = GraphServer.start();
        graph.addUser("10", "Ada Lovelace");
        graph.addUser("11", "Alan Turing");
        graph.befriend("10", "11");
        game = (GameApp) TestGame.launch().get();
        NativeFacebookManager.init();
    }

    @After
    public void tearDown() {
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
        // tracker when the SDK has fetched the new user's profile.
        TestGame.await(() -> Engine.calls().stream().filter(call -> call.startsWith("facebookLogged")).count() == 2);
        return token;
    }

    @Test
    public void loginReportsWhoIsLoggedInAndLogoutReportsLoggedOut() throws Exception {
        NativeFacebookManager.setReadPermissions("public_profile,user_friends,email");
        String token = logIn();
        assertTrue(Engine.calls().contains("facebookLogged[" + ADA + ", " + token + "]"));
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("email"));

        Engine.reset();
        NativeFacebookManager.refreshLogin();
        TestGame.await(() -> Engine.hasReceived("facebookLogged"));
        assertEquals(Collections.singletonList("facebookLogged[" + ADA + ", " + token + "]"), Engine.calls());

        Engine.reset();
        NativeFacebookManager.logout();
        TestGame.await(() -> Engine.hasReceived("facebookLogout"));
        NativeFacebookManager.refreshLogin();
        TestGame.idle();
        assertEquals(Arrays.asList("facebookLogout", "facebookLogout"), Engine.calls());
    }

    @Test
    public void graphCallsReachTheEngine() throws Exception {
        graph.addLink("https://game.example/news", 3, 7);
        graph.like("10", "https://game.example/news");
        logIn();
        Engine.reset();

        NativeFacebookManager.requestWhoAmI();
        TestGame.await(() -> Engine.hasReceived("facebookLogged"));
        NativeFacebookManager.requestFriends();
        TestGame.await(() -> Engine.hasReceived("facebookFriends"));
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
        graph.share(game);
        TestGame.idle();
        assertEquals("Posted story", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("https://game.example/news"), graph.posts());

        NativeFacebookManager.sendGameRequest("Come play", "", "", "11");
        TestGame.idle();
        String requestId = graph.sendRequest(game);
        TestGame.idle();
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonMap(requestId, "11"), graph.requests());

        NativeFacebookManager.deleteGameRequest(requestId);
        TestGame.await(() -> graph.requests().isEmpty());
    }

    @Test
    public void actionAskedForWhileLoggedOutRunsAfterTheLogin() throws Exception {
        NativeFacebookManager.requestUserInfo("11");
        TestGame.idle();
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
        graph.cancelLogin(game);
        TestGame.idle();
        assertEquals(Collections.singletonList("facebookLogout"), Engine.calls());
        assertFalse(NativeFacebookManager.isLoggedIn());

        String token = logIn();
        graph.revoke(token);
        Engine.reset();
        NativeFacebookManager.requestFriends();
        TestGame.await(() -> Engine.hasReceived("facebookFriends"));
        assertEquals(Collections.singletonList("facebookFriends[]"), Engine.calls());
    }
}
