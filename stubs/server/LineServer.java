// Stand-in for LINE's login and token server (a sign-in service that can't be had), kept in the
// process: the LINE SDK stand-in (stubs/com/linecorp/linesdk) asks it where the SDK would call the
// server. It plays LINE's login screen for the login that the game started last, through the
// activity result that the game reads: the user logs in (it issues an access and a refresh token
// for the channel and scopes, which the login caches as the SDK's login screen does) or backs
// out. It refreshes, verifies and revokes the tokens it issued.
package server;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.nova.interop.line.auth.AccessTokenCache;
import com.linecorp.nova.interop.line.auth.InternalAccessToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each login makes one Grant that both static maps point to, keyed by its refresh token and by its
 * current access token, with all changes made under the class lock. Issuing a token overwrites the
 * grant's access token and issue time, and refresh first drops the old access token from its map.
 * Verify reports the remaining lifetime from the issue time. Revoke drops both keys. A login needs
 * an unconsumed ACTION_LOGIN start on the Robolectric shadow activity; finishing consumes that
 * start and delivers the result to the game.
 */
public final class LineServer {
    static final long LIFETIME = 30L * 24 * 60 * 60 * 1000;

    /** What one login granted: the channel, scopes and the tokens now good for it. */
    private static final class Grant {
        final String channelId;
        final List<String> scopes;
        String accessToken;
        long issued;

        Grant(String channelId, List<String> scopes) {
            this.channelId = channelId;
            this.scopes = scopes;
        }
    }

    private static final Map<String, Grant> byAccessToken = new HashMap<>();
    private static final Map<String, Grant> byRefreshToken = new HashMap<>();

    private LineServer() {
    }

    /** The user logs in on the login screen that the game started last. Returns the access token. */
    public static String logIn(Activity game) {
        Intent started = startedLogin(game);
        String channelId = started.getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID);
        Grant grant = new Grant(channelId, started.getStringArrayListExtra(LineLoginApi.EXTRA_SCOPES));
        String refreshToken = "line-refresh-" + UUID.randomUUID();
        InternalAccessToken token;
        synchronized (LineServer.class) {
            byRefreshToken.put(refreshToken, grant);
            token = issue(grant, refreshToken);
        }
        new AccessTokenCache(game, channelId).saveAccessToken(token);
        LineCredential credential = new LineCredential(new LineAccessToken(token.getAccessToken(),
                token.getExpiresInMillis(), token.getIssuedClientMillis()), grant.scopes);
        finish(game, started, Activity.RESULT_OK, new LineLoginResult(LineApiResponseCode.SUCCESS, credential, null));
        return token.getAccessToken();
    }

    /** The user backs out of the login screen that the game started last. */
    public static void cancelLogin(Activity game) {
        Intent started = startedLogin(game);
        finish(game, started, Activity.RESULT_CANCELED, new LineLoginResult(LineApiResponseCode.CANCEL, null, "cancelled"));
    }

    /** A new access token for the refresh token, or null when the refresh token is not good. */
    public static synchronized InternalAccessToken refresh(String channelId, String refreshToken) {
        Grant grant = byRefreshToken.get(refreshToken);
        if (grant == null || !grant.channelId.equals(channelId)) {
            return null;
        }
        byAccessToken.remove(grant.accessToken);
        return issue(grant, refreshToken);
    }

    /** The credential of a good access token of the channel, or null. */
    public static synchronized LineCredential verify(String channelId, String accessToken) {
        Grant grant = byAccessToken.get(accessToken);
        if (grant == null || !grant.channelId.equals(channelId) || System.currentTimeMillis() > grant.issued + LIFETIME) {
            return null;
        }
        return new LineCredential(new LineAccessToken(accessToken, grant.issued + LIFETIME - System.currentTimeMillis(),
                grant.issued), grant.scopes);
    }

    /** The access token and its refresh token are no longer good. */
    public static synchronized void revoke(String channelId, String accessToken) {
        Grant grant = byAccessToken.get(accessToken);
        if (grant != null && grant.channelId.equals(channelId)) {
            byAccessToken.remove(accessToken);
            byRefreshToken.values().remove(grant);
        }
    }

    private static InternalAccessToken issue(Grant grant, String refreshToken) {
        grant.accessToken = "line-" + UUID.randomUUID();
        grant.issued = System.currentTimeMillis();
        byAccessToken.put(grant.accessToken, grant);
        return new InternalAccessToken(grant.accessToken, LIFETIME, grant.issued, refreshToken);
    }

    private static Intent startedLogin(Activity game) {
        ShadowActivity shadow = Shadow.extract(game);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        if (started == null || !LineLoginApi.ACTION_LOGIN.equals(started.intent.getAction())) {
            throw new IllegalStateException("No LINE login was started");
        }
        return started.intent;
    }

    private static void finish(Activity game, Intent started, int resultCode, LineLoginResult result) {
        ShadowActivity shadow = Shadow.extract(game);
        shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started, resultCode, LineLoginApi.createResultIntent(result));
    }
}
