// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
// Log-in can't succeed without the partner's servers; log-out ends the session that there is.
package com.teltarix;

import android.app.Activity;

public class KGSessionForCustomUI {
    public static void loginKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
        callback.onResult(KGResult.getResult(KGResult.NOT_AVAILABLE, "The partner service is not available."));
    }

    public static void logout(Activity activity, KGResultCallback<Void> callback) {
        KGSession.currentPlayer = null;
        KGSession.accessToken = null;
        callback.onResult(KGResult.getSuccessResult(null));
    }
}
