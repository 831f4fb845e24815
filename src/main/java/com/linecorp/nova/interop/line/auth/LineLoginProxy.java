/*
 * Wraps a LINE SDK API client for one activity and channel id. The constructor builds the client
 * and a token cache for that channel, and calls EncryptorHolder's initialization with the
 * application context. login opens the SDK login screen for a result. The token get, refresh,
 * verify and revoke methods pass straight to the client, while getRefreshToken reads the local
 * cache.
 */
package com.linecorp.nova.interop.line.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.List;

public class LineLoginProxy {
    private static final String TAG = "LineLoginProxy";
    /**
     * The login result returns to the activity's onActivityResult with this code, so the activity
     * must match against the same value.
     */
    private static final int REQUEST_CODE = 10001;

    private final Activity activity;
    private final String channelId;
    private final LineApiClient lineApiClient;
    private final AccessTokenCache tokenCache;

    /**
     * The client, encryptor and cache get the application context, not the activity itself.
     */
    private Context getContext() {
        return activity.getApplicationContext();
    }

    public LineLoginProxy(Activity activity, String channelId) {
        this.activity = activity;
        this.channelId = channelId;
        lineApiClient = new LineApiClientBuilder(getContext(), channelId).build();
        EncryptorHolder.initializeOnWorkerThread(getContext());
        tokenCache = new AccessTokenCache(getContext(), channelId);
    }

    /**
     * Launches the LINE Login flow, wrapping
     * {@link LineLoginApi#getLoginIntent(Context, LineAuthenticationConfig, List)}. The login intent is started with
     * {@link android.app.Activity#startActivityForResult(Intent, int)} using request code 10001. Errors are ignored.
     */
    public void login(List<String> scopes) {
        try {
            // A new config holding only the channel id is built on each call.
            Intent loginIntent = LineLoginApi.getLoginIntent(getContext(), new LineAuthenticationConfig.Builder(channelId).build(), scopes);
            activity.startActivityForResult(loginIntent, REQUEST_CODE);
        }
        catch(Exception e) {
            e.toString();
        }
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        return lineApiClient.getCurrentAccessToken();
    }

    public LineApiResponse<LineAccessToken> refreshAccessToken() {
        return lineApiClient.refreshAccessToken();
    }

    public LineApiResponse<LineCredential> verifyAccessToken() {
        return lineApiClient.verifyToken();
    }

    /**
     * Revocation uses the client's logout call and returns its response unchanged.
     */
    public LineApiResponse<?> revokeAccessToken() {
        return lineApiClient.logout();
    }

    public String getRefreshToken() {
        InternalAccessToken accessToken = tokenCache.getAccessToken();
        // Returns null when the cache holds no token.
        if (accessToken == null) {
            return null;
        }
        return accessToken.getRefreshToken();
    }
}
