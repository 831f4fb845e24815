// Stand-in for the partner SDK's core, which no registry serves; its sign-in service (Kakao login and
// the game backend) can't be had. A session starts when the configuration asset loads (CoreImpl);
// a Kakao login signs in the account of the KakaoTalk app stand-in (com.kakao.auth.KakaoTalkApp) as
// a local player with a fresh access token, and is refused when no account is signed in there. A
// later start signs the same account in again (auto login) until a logout or unregister.
package com.teltarix;

import android.app.Activity;
import android.os.AsyncTask;

import com.kakao.auth.KakaoTalkApp;
import com.teltarix.core.CoreImpl;
import com.teltarix.core.KGResultUtil;
import com.teltarix.kakao.KakaoManager;

import java.util.UUID;
import java.util.concurrent.Callable;

public class KGSession {
    static volatile KGLocalPlayer currentPlayer = null;
    static volatile String accessToken = null;
    static volatile KakaoTalkApp.Account kakaoAccount = null;
    private static String autoLoginUserId = null;
    private static boolean wrappersInitialized = false;

    public static boolean isLoggedIn() {
        return currentPlayer != null && accessToken != null;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    static String playerIdOf(KakaoTalkApp.Account account) {
        return "kg-" + account.userId;
    }

    /** Runs a session call off the calling thread (it may wait on a popup) and answers on the main thread. */
    static void runAsync(final Callable<KGResult<Void>> call, final KGResultCallback<Void> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                KGResult<Void> result;
                try {
                    result = call.call();
                } catch (Exception e) {
                    result = KGResult.getResult(4001, e.toString());
                }
                KGResultUtil.callbackOnUiThread(result, callback);
            }
        });
    }

    public static void start(final Activity activity, KGResultCallback<Void> callback) {
        runAsync(new Callable<KGResult<Void>>() {
            @Override
            public KGResult<Void> call() {
                KGResult<Void> result = CoreImpl.start(activity);
                if (!result.isSuccess()) {
                    return result;
                }
                initializeWrappers(activity);
                KakaoTalkApp.Account account = KakaoTalkApp.getAccount();
                if (!isLoggedIn() && account != null && account.userId.equals(autoLoginUserId)) {
                    signIn(account);
                }
                return KGResult.getSuccessResult();
            }
        }, callback);
    }

    /** The wrappers of this package and of com.teltarix.kakao register their interface brokers once. */
    private static synchronized void initializeWrappers(Activity activity) {
        if (wrappersInitialized) {
            return;
        }
        wrappersInitialized = true;
        KGTeltaRixShop.initialize();
        KGGameShopPayment.initialize();
        KGKakaoStory.initialize();
        KGKakaoInReachGameService.initialize(activity);
        KakaoManager.initialize(activity);
    }

    public static void pause(Activity activity, KGResultCallback<Void> callback) {
        callback.onResult(KGResult.getSuccessResult());
    }

    public static void resume(Activity activity, KGResultCallback<Void> callback) {
        callback.onResult(KGResult.getSuccessResult());
    }

    public static void login(Activity activity, KGResultCallback<Void> callback) {
        KGSessionForCustomUI.loginKakao(activity, KGKakaoAuthType.KakaoTalk, callback);
    }

    public static void connect(Activity activity, KGResultCallback<Void> callback) {
        KGSessionForCustomUI.connectKakao(activity, KGKakaoAuthType.KakaoTalk, callback);
    }

    public static void logout(Activity activity, KGResultCallback<Void> callback) {
        KGSessionForCustomUI.logout(activity, callback);
    }

    public static void unregister(Activity activity, KGResultCallback<Void> callback) {
        KGSessionForCustomUI.unregister(activity, callback);
    }

    public static synchronized void signIn(KakaoTalkApp.Account account) {
        String playerId = playerIdOf(account);
        kakaoAccount = account;
        accessToken = UUID.randomUUID().toString();
        currentPlayer = new KGLocalPlayer(playerId, new KGKakaoProfile(playerId, account.userId, account.nickname, account.thumbnailUrl));
        autoLoginUserId = account.userId;
    }

    public static synchronized void signOut() {
        currentPlayer = null;
        accessToken = null;
        kakaoAccount = null;
        autoLoginUserId = null;
    }
}
