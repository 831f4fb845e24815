// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Log-in and log-out for games with their own log-in screen. Calls run off the calling thread and
// answer on the main thread. Connecting another provider to a player is not available here.
package com.teltarix;

import android.app.Activity;

import com.teltarix.auth.AuthImpl;

import java.util.concurrent.Callable;

public class KGSessionForCustomUI {
    public static void login(final Activity activity, final KGIdpProfile.KGIdpCode idpCode, KGResultCallback<Void> callback) {
        KGSession.runAsync(new Callable<KGResult<Void>>() {
            @Override
            public KGResult<Void> call() {
                return AuthImpl.loginWithoutUI(activity, idpCode.getCode(), null, false);
            }
        }, callback);
    }

    public static void loginKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
        if (authType == null) {
            KGSession.runAsync(new Callable<KGResult<Void>>() {
                @Override
                public KGResult<Void> call() {
                    return KGResult.getResult(4000, "authType is null");
                }
            }, callback);
            return;
        }
        login(activity, KGIdpProfile.KGIdpCode.Kakao, callback);
    }

    public static void connect(final Activity activity, KGIdpProfile.KGIdpCode idpCode, KGResultCallback<Void> callback) {
        KGSession.runAsync(new Callable<KGResult<Void>>() {
            @Override
            public KGResult<Void> call() {
                return AuthImpl.connectInternal(activity, null, false);
            }
        }, callback);
    }

    public static void connectKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
        connect(activity, KGIdpProfile.KGIdpCode.Kakao, callback);
    }

    public static void logout(final Activity activity, KGResultCallback<Void> callback) {
        KGSession.runAsync(new Callable<KGResult<Void>>() {
            @Override
            public KGResult<Void> call() {
                return AuthImpl.logout(activity, true);
            }
        }, callback);
    }

    public static void unregister(final Activity activity, KGResultCallback<Void> callback) {
        KGSession.runAsync(new Callable<KGResult<Void>>() {
            @Override
            public KGResult<Void> call() {
                return AuthImpl.unregister(activity, true);
            }
        }, callback);
    }
}
