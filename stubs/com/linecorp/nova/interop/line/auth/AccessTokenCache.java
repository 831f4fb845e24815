// Stand-in for the LINE SDK's token cache (not served): the channel's access token, with its
// lifetime and refresh token, in the app's preferences, each value encrypted (EncryptorHolder).
package com.linecorp.nova.interop.line.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenCache {
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String EXPIRES_IN = "expiresIn";
    private static final String ISSUED = "issuedClientTime";
    private static final String REFRESH_TOKEN = "refreshToken";

    private final SharedPreferences preferences;

    public AccessTokenCache(Context context, String channelId) {
        preferences = context.getSharedPreferences("com.linecorp.linesdk.accesstoken." + channelId, Context.MODE_PRIVATE);
    }

    /** The cached token, or null when none is cached. */
    public InternalAccessToken getAccessToken() {
        String accessToken = preferences.getString(ACCESS_TOKEN, null);
        if (accessToken == null) {
            return null;
        }
        return new InternalAccessToken(EncryptorHolder.decrypt(accessToken),
                Long.parseLong(EncryptorHolder.decrypt(preferences.getString(EXPIRES_IN, null))),
                Long.parseLong(EncryptorHolder.decrypt(preferences.getString(ISSUED, null))),
                EncryptorHolder.decrypt(preferences.getString(REFRESH_TOKEN, null)));
    }

    public void saveAccessToken(InternalAccessToken token) {
        preferences.edit()
                .putString(ACCESS_TOKEN, EncryptorHolder.encrypt(token.getAccessToken()))
                .putString(EXPIRES_IN, EncryptorHolder.encrypt(String.valueOf(token.getExpiresInMillis())))
                .putString(ISSUED, EncryptorHolder.encrypt(String.valueOf(token.getIssuedClientMillis())))
                .putString(REFRESH_TOKEN, EncryptorHolder.encrypt(token.getRefreshToken()))
                .apply();
    }

    public void clearAccessToken() {
        preferences.edit().clear().apply();
    }
}
