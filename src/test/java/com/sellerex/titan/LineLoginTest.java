/*
 * Checks that a login through LineLoginProxy reports its outcome to the engine as
 * onLineLoginResult with a status and token. After a success, the proxy's token calls all work
 * from what it cached: reading, verifying, refreshing and revoking. LineServer's verify and
 * refresh return null for tokens it no longer honours, which lets the test confirm server-side
 * effects. The cancel case checks that nothing is cached and that a refresh then fails locally.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.nova.interop.line.auth.LineLoginProxy;

import engine.Engine;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LineServer;

/**
 * The engine's LINE login (LineLoginProxy): LINE's login screen, played by the server stand-in,
 * answers the game's activity, whose result reaches the engine through NovaNative; the proxy's
 * token calls run on the cached token.
 */
@RunWith(RobolectricTestRunner.class)
public class LineLoginTest {
    @Test
    public void loginResultReachesTheEngineAndTokenCallsRun() throws Exception {
        Activity game = TestGame.launch().get();
        // The same id string is passed to LineServer's verify and refresh calls below; the test
        // only holds if the two match.
        LineLoginProxy line = new LineLoginProxy(game, "1650000000");
        line.login(Arrays.asList("profile", "openid"));
        // Completes the login screen opened by login() and returns the access token it issued.
        String token = LineServer.logIn(game);
        // The engine's list holds exactly this one call, with SUCCESS and the issued token.
        assertEquals(Collections.singletonList("onLineLoginResult[SUCCESS, " + token + "]"), Engine.calls());

        assertEquals(token, line.getCurrentAccessToken().getResponseData().getTokenString());
        // Verification returns the scopes in the order the login asked for them.
        assertEquals(Arrays.asList("profile", "openid"), line.verifyAccessToken().getResponseData().getScopes());
        String refreshToken = line.getRefreshToken();
        LineApiResponse<LineAccessToken> refreshed = line.refreshAccessToken();
        // A refresh issues a new access token, which replaces the cached one. The refresh token
        // itself stays the same.
        assertNotEquals(token, refreshed.getResponseData().getTokenString());
        assertEquals(refreshed.getResponseData().getTokenString(), line.getCurrentAccessToken().getResponseData().getTokenString());
        assertEquals(refreshToken, line.getRefreshToken());
        // The old access token no longer verifies at the server, while the refreshed one still
        // does.
        assertNull(LineServer.verify("1650000000", token));
        assertTrue(line.verifyAccessToken().isSuccess());

        // After a revoke, the cached refresh token and access token are both gone, and the server
        // refuses the old refresh token.
        assertTrue(line.revokeAccessToken().isSuccess());
        assertNull(line.getRefreshToken());
        assertFalse(line.getCurrentAccessToken().isSuccess());
        assertNull(LineServer.refresh("1650000000", refreshToken));
    }

    @Test
    public void cancelledLoginReachesTheEngineAndCachesNothing() throws Exception {
        Activity game = TestGame.launch().get();
        LineLoginProxy line = new LineLoginProxy(game, "1650000000");
        line.login(Collections.singletonList("profile"));
        LineServer.cancelLogin(game);
        // A cancelled login still reaches the engine, with an empty token argument.
        assertEquals(Collections.singletonList("onLineLoginResult[CANCEL, ]"), Engine.calls());
        assertNull(line.getRefreshToken());
        // With no cached refresh token, the refresh fails on the client side with INTERNAL_ERROR.
        assertEquals(LineApiResponseCode.INTERNAL_ERROR, line.refreshAccessToken().getResponseCode());
    }
}
