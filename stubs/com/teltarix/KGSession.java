// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
// No session can start here: start, pause and resume answer that the service is not available,
// and no player is signed in.
package com.teltarix;

import android.app.Activity;

public class KGSession {
    static KGLocalPlayer currentPlayer = null;
    static String accessToken = null;

    public static boolean isLoggedIn() {
        return currentPlayer != null && accessToken != null;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void start(Activity activity, KGResultCallback<Void> callback) {
        callback.onResult(KGResult.getResult(KGResult.NOT_AVAILABLE, "The partner service is not available."));
    }

    public static void pause(Activity activity, KGResultCallback<Void> callback) {
        callback.onResult(KGResult.getSuccessResult(null));
    }

    public static void resume(Activity activity, KGResultCallback<Void> callback) {
        callback.onResult(KGResult.getSuccessResult(null));
    }
}
