/*
 * Wraps the Kakao in-game reach service behind callback methods that return KGResult values, and
 * exposes the same four operations to the interface broker. Each public method first checks Kakao
 * login through KakaoManager and answers at once with code 7202 if there is none. Otherwise it
 * forwards the Kakao callback outcome to the caller as a KGResult, then records it on a
 * FirebaseEvent keyed by this class and the method name. requestIngameStatus also turns the Kakao
 * IngameStatus into a KGIngameStatus holding a nested map, through getIngameStatusResult.
 * initialize registers broker handlers that check authorization, call the matching public method,
 * take its result from a MutexLock and rewrap the content into a string-keyed map.
 */
package com.teltarix;

import android.app.Activity;
import android.content.Context;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.reach.ingame.IngameService;
import com.kakao.reach.ingame.callback.IngameStatusResponseCallback;
import com.kakao.reach.ingame.response.model.IngameStatus;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.CoreManager;
import com.teltarix.kakao.KakaoManager;
import com.teltarix.log.FirebaseEvent;
import com.teltarix.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

public class KGKakaoInReachGameService {

    private final static String TAG = "KGKakaoInReachGameService";
    /**
     * The same string is the log tag and the class key given to FirebaseEvent.getFirebaseEvent, so
     * changing TAG changes both the log output and the event key.
     */
    private final static String CLASS_NAME_KEY = TAG;

    /**
     * The context argument is not read; the broker handlers exist only after this has run.
     */
    public static void initialize(Context context) {
        initInterfaceBroker();
    }

    /**
     * Delivers its result only through the callback: synchronously when not logged in, otherwise
     * whenever the Kakao library calls back. On every path the caller's callback runs before the
     * event result is recorded.
     */
    public static void requestIngameStatus(final KGResultCallback<KGIngameStatus> callback) {
        // The event is created before the login check so that the early-return path is recorded
        // too.
        final FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "requestIngameStatus");
        // Users who are not logged in never reach the Kakao service; they get result 7202 with no
        // content.
        if(!KakaoManager.isKakaoLoginUser()) {
            KGResult<KGIngameStatus> kgResult = KGResult.getResult(7202);
            callback.onResult(kgResult);
            firebaseEvent.setResult(kgResult);
            return;
        }

        // Only onSuccess forwards the status: the library calls onSuccessForUiThread too.
        IngameService.requestIngameStatus(new IngameStatusResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                // Session-closed and failure outcomes keep the Kakao error code and message, and
                // getIngameStatusResult passes such failures through into the KGIngameStatus type.
                KGResult<IngameStatus> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                callback.onResult(getIngameStatusResult(kgResult));
                // The event records the raw IngameStatus result, not the converted one handed to
                // the caller.
                firebaseEvent.setResult(kgResult);
            }

            @Override
            public void onNotSignedUp() {
                // This outcome carries no ErrorResult, so the code builds its own result with code
                // 3002 and message onNotSignedUp.
                KGResult<IngameStatus> kgResult = KGResult.getResult(3002, "onNotSignedUp");
                callback.onResult(getIngameStatusResult(kgResult));
                firebaseEvent.setResult(kgResult);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                KGResult<IngameStatus> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                callback.onResult(getIngameStatusResult(kgResult));
                firebaseEvent.setResult(kgResult);
            }

            @Override
            public void onSuccess(IngameStatus ingameStatus) {
                // Only this branch yields a success result, which getIngameStatusResult converts
                // into the map form.
                KGResult<IngameStatus> kgResult = KGResult.getSuccessResult(ingameStatus);
                callback.onResult(getIngameStatusResult(kgResult));
                firebaseEvent.setResult(kgResult);
            }
        });
    }

    /**
     * Opens the plus-friend view on the activity held by CoreManager and reports the Integer the
     * library returns; the login check and event recording follow the same order as
     * requestIngameStatus.
     */
    public static void showPlusFriendView(final KGResultCallback<Integer> callback) {
        final FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "showPlusFriendView");

        if(!KakaoManager.isKakaoLoginUser()) {
            KGResult<Integer> kgResult = KGResult.getResult(7202);
            callback.onResult(kgResult);
            firebaseEvent.setResult(kgResult);
            return;
        }

        IngameService.showPlusFriendView(CoreManager.getInstance().getActivity(), new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                KGResult<Integer> kgResult = KGResult.getSuccessResult(integer);
                callback.onResult(kgResult);
                firebaseEvent.setResult(kgResult);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                KGResult<Integer> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                callback.onResult(kgResult);
                firebaseEvent.setResult(kgResult);
            }
        });
    }

    /**
     * Same flow as showPlusFriendView, but for the in-game web view.
     */
    public static void showIngameWebView(final KGResultCallback<Integer> callback) {
        final FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "showIngameWebView");

        if(!KakaoManager.isKakaoLoginUser()) {
            KGResult<Integer> kgResult = KGResult.getResult(7202);
            callback.onResult(kgResult);
            firebaseEvent.setResult(kgResult);
            return;
        }

        IngameService.showIngameWebView(CoreManager.getInstance().getActivity(), new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                KGResult<Integer> kgResult = KGResult.getSuccessResult(integer);
                callback.onResult(kgResult);
                firebaseEvent.setResult(kgResult);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                KGResult<Integer> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                callback.onResult(kgResult);
                firebaseEvent.setResult(kgResult);
            }
        });
    }

    /**
     * Asks the library whether the new badge is enabled; unlike the two view methods it needs no
     * activity.
     */
    public static void isEnableNewBadge(final KGResultCallback<Boolean> callback) {
        final FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "isEnableNewBadge");

        if(!KakaoManager.isKakaoLoginUser()) {
            KGResult<Boolean> kgResult = KGResult.getResult(7202);
            callback.onResult(kgResult);
            firebaseEvent.setResult(kgResult);
            return;
        }

        IngameService.isEnableNewBadge(new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                KGResult<Boolean> kgResult = KGResult.getSuccessResult(aBoolean);
                callback.onResult(kgResult);
                firebaseEvent.setResult(kgResult);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                KGResult<Boolean> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                callback.onResult(kgResult);
                firebaseEvent.setResult(kgResult);
            }
        });
    }

    /**
     * Converts a Kakao status result into a KGIngameStatus result. Example: a success whose
     * withGame part has showNewBadge true, lastModifiedAt L and homeUrl U, with
     * enablePlusFriendPage false and newAgreementTalkVersion V, becomes
     * {withGame={showNewBadge=true, lastModifiedAt=L, homeUrl=U}, enablePlusFriendPage=false,
     * newAgreementTalkVersion=V}.
     */
    static KGResult<KGIngameStatus> getIngameStatusResult(KGResult<IngameStatus> result) {
        // A failed result is rewrapped with its error kept, and its content is not read.
        if(result.isSuccess() == false) {
            return KGResult.getResult(result);
        }
        IngameStatus ingameStatus = result.getContent();

        // LinkedHashMap keeps insertion order, so anything that walks or serializes the map sees
        // withGame first, then the two top-level fields.
        Map<String, Object> ingameData = new LinkedHashMap<>();

        {
            // The braces only limit the scope of withGameObject; the nested map takes three values
            // from getWithGame().
            Map<String, Object> withGameObject = new LinkedHashMap<>();
            withGameObject.put("showNewBadge", ingameStatus.getWithGame().isShowNewBadge());
            withGameObject.put("lastModifiedAt", ingameStatus.getWithGame().getLastModifiedAt());
            withGameObject.put("homeUrl", ingameStatus.getWithGame().getHomeUrl());
            ingameData.put("withGame", withGameObject);
        }

        ingameData.put("enablePlusFriendPage", ingameStatus.isEnablePlusFriendPage());
        ingameData.put("newAgreementTalkVersion", ingameStatus.getNewAgreementTalkVersion());
        return KGResult.getSuccessResult(new KGIngameStatus(ingameData));
    }

    /**
     * Each handler must return its KGResult directly, so it pairs the callback-based public method
     * with a MutexLock and returns what the callback stored there.
     */
    private static void initInterfaceBroker() {
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoInReachGameService.requestIngameStatus", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                try {
                    // Authorization through CoreManager is checked first and gives 3002 without
                    // calling Kakao. The Kakao login check inside requestIngameStatus still runs
                    // afterwards and can give 7202.
                    if(CoreManager.getInstance().isAuthorized() == false) {
                        return KGResult.getResult(3002);
                    }

                    // The lock is created before the call because the callback may run before
                    // requestIngameStatus returns, as it does on the not-logged-in path.
                    final MutexLock lock = MutexLock.createLock();
                    KGKakaoInReachGameService.requestIngameStatus(new KGResultCallback<KGIngameStatus>() {
                        @Override
                        public void onResult(KGResult<KGIngameStatus> result) {
                            // The content is stored before unlock so that the code after lock()
                            // reads a result that is already set.
                            lock.setContent(result);
                            lock.unlock();
                        }
                    });

                    // lock() is reached only after the request has been started; the result is
                    // then read back from the lock's content.
                    lock.lock();
                    // The cast is unchecked and matches the type the callback above stored.
                    KGResult<KGIngameStatus> result = (KGResult<KGIngameStatus>) lock.getContent();
                    if(result.isSuccess() == false) {
                        return KGResult.getResult(result);
                    }

                    Map<String, Object> resultMap = new LinkedHashMap<>();
                    // The KGIngameStatus map goes under the key inGameStatus, with a capital G
                    // unlike the method name.
                    resultMap.put("inGameStatus", result.getContent().getObject());

                    return KGResult.getSuccessResult(resultMap);
                } catch(Exception e) {
                    // Any exception, such as one thrown by the Kakao call or the cast, is logged
                    // and returned as 4001 with the exception text as message.
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoInReachGameService.showPlusFriendView", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                try {
                    // Same authorize, lock and rewrap steps as the status handler, but for
                    // showPlusFriendView.
                    if(CoreManager.getInstance().isAuthorized() == false) {
                        return KGResult.getResult(3002);
                    }

                    final MutexLock lock = MutexLock.createLock();
                    KGKakaoInReachGameService.showPlusFriendView(new KGResultCallback<Integer>() {
                        @Override
                        public void onResult(KGResult<Integer> result) {
                            lock.setContent(result);
                            lock.unlock();
                        }
                    });

                    lock.lock();
                    KGResult<Integer> result = (KGResult<Integer>) lock.getContent();
                    if(result.isSuccess() == false) {
                        return KGResult.getResult(result);
                    }

                    // A success whose content is null makes intValue throw, and the catch below
                    // turns that into 4001.
                    Integer content = result.getContent();
                    Map<String, Object> resultMap = new LinkedHashMap<>();
                    // Callers get a map of the form {result=n}, where n is the Integer from the
                    // Kakao library.
                    resultMap.put("result", content.intValue());
                    return KGResult.getSuccessResult(resultMap);
                } catch(Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoInReachGameService.showIngameWebView", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                try {
                    // Same steps as the plus-friend handler, with the same {result=n} shape on
                    // success.
                    if(CoreManager.getInstance().isAuthorized() == false) {
                        return KGResult.getResult(3002);
                    }

                    final MutexLock lock = MutexLock.createLock();
                    KGKakaoInReachGameService.showIngameWebView(new KGResultCallback<Integer>() {
                        @Override
                        public void onResult(KGResult<Integer> result) {
                            lock.setContent(result);
                            lock.unlock();
                        }
                    });

                    lock.lock();
                    KGResult<Integer> result = (KGResult<Integer>) lock.getContent();
                    if(result.isSuccess() == false) {
                        return KGResult.getResult(result);
                    }

                    Integer content = result.getContent();
                    Map<String, Object> resultMap = new LinkedHashMap<>();
                    resultMap.put("result", content.intValue());
                    return KGResult.getSuccessResult(resultMap);
                } catch(Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoInReachGameService.isEnableNewBadge", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                try {
                    // Same authorize, lock and rewrap steps, for the badge flag.
                    if(CoreManager.getInstance().isAuthorized() == false) {
                        return KGResult.getResult(3002);
                    }

                    final MutexLock lock = MutexLock.createLock();
                    KGKakaoInReachGameService.isEnableNewBadge(new KGResultCallback<Boolean>() {
                        @Override
                        public void onResult(KGResult<Boolean> result) {
                            lock.setContent(result);
                            lock.unlock();
                        }
                    });

                    lock.lock();
                    KGResult<Boolean> result = (KGResult<Boolean>) lock.getContent();
                    if(result.isSuccess() == false) {
                        return KGResult.getResult(result);
                    }

                    Boolean content = result.getContent();
                    Map<String, Object> resultMap = new LinkedHashMap<>();
                    // booleanValue unboxes the flag into {result=true|false}; a null flag would
                    // throw and come back as 4001.
                    resultMap.put("result", content.booleanValue());
                    return KGResult.getSuccessResult(resultMap);
                } catch(Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });
    }
}
