// Stand-in for the LINE SDK (not served): the login screen's intent, for a channel and scopes, and
// the result it hands back to the activity that started it (server.LineServer plays the screen).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

import java.util.ArrayList;
import java.util.List;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_SCOPES = "scopes";
    private static final String EXTRA_RESPONSE_CODE = "responseCode";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_EXPIRES_IN = "expiresIn";
    private static final String EXTRA_ISSUED = "issued";
    private static final String EXTRA_ERROR = "error";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, List<String> scopes) {
        // The LINE SDK's login intent names its own authentication activity by class, but this one
        // names only an action inside the app's package.
        return new Intent(ACTION_LOGIN).setPackage(context.getPackageName())
                .putExtra(EXTRA_CHANNEL_ID, config.getChannelId())
                .putStringArrayListExtra(EXTRA_SCOPES, new ArrayList<>(scopes));
    }

    /** The login screen's result for the activity that started it. */
    public static Intent createResultIntent(LineLoginResult result) {
        Intent data = new Intent().putExtra(EXTRA_RESPONSE_CODE, result.getResponseCode().name())
                .putExtra(EXTRA_ERROR, result.getErrorData());
        LineCredential credential = result.getLineCredential();
        if (credential != null) {
            data.putExtra(EXTRA_ACCESS_TOKEN, credential.getAccessToken().getTokenString())
                    .putExtra(EXTRA_EXPIRES_IN, credential.getAccessToken().getExpiresInMillis())
                    .putExtra(EXTRA_ISSUED, credential.getAccessToken().getIssuedClientMillis())
                    .putStringArrayListExtra(EXTRA_SCOPES, new ArrayList<>(credential.getScopes()));
        }
        return data;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_RESPONSE_CODE) == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, "Callback intent is null");
        }
        LineApiResponseCode code = LineApiResponseCode.valueOf(data.getStringExtra(EXTRA_RESPONSE_CODE));
        LineCredential credential = null;
        if (data.hasExtra(EXTRA_ACCESS_TOKEN)) {
            credential = new LineCredential(new LineAccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN),
                    data.getLongExtra(EXTRA_EXPIRES_IN, 0), data.getLongExtra(EXTRA_ISSUED, 0)),
                    data.getStringArrayListExtra(EXTRA_SCOPES));
        }
        return new LineLoginResult(code, credential, data.getStringExtra(EXTRA_ERROR));
    }
}
