/*
 * Runs shop payment operations (start a payment, show the payment list, load incomplete orders,
 * complete an order, load the coin balance, set a phase) and offers each one two ways: as a public
 * method that runs the work on an AsyncTask and hands the result to a callback, and as a broker
 * entry registered by initialize under a string key. Both routes end in the same package-private
 * synchronous methods. These check their arguments and call kakaoLogin, except setPhase. They then
 * delegate to KGTeltaRixShop and turn any Exception into code 4001. Core start and login state
 * live in the CoreManager singleton, so the first operation to run pays for starting the core.
 */
package com.teltarix;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teltarix.auth.AuthImpl;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.CoreImpl;
import com.teltarix.core.CoreManager;
import com.teltarix.server.InhouseGWService;
import com.teltarix.util.AndroidManifestUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KGGameShopPayment {
    private static final String TAG = "KGGameShopPayment";

    /**
     * Only registers broker entries. Nothing is started or logged in here; that happens lazily in
     * kakaoLogin on the first operation.
     */
    static void initialize() {
        initInterfaceBroker();
    }

    public static void startPayment(final Activity activity,
                                    final String itemCode,
                                    final String developerPayload,
                                    final KGResultCallback<KGTeltaRixShop.KGKakaoOrder> callback) {
        Logger.d(TAG, "[startPayment]");

        // doInBackground calls the synchronous overload off the calling thread, because it may
        // start the core and log in before the shop call. onPostExecute delivers the result on the
        // main thread.
        new AsyncTask<Object, Integer, KGResult<KGTeltaRixShop.KGKakaoOrder>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<KGTeltaRixShop.KGKakaoOrder> doInBackground(Object... params) {
                // The three-argument call resolves to the package-private overload, not back to
                // this four-argument method.
                return KGGameShopPayment.startPayment(activity, itemCode, developerPayload);
            }

            @Override
            protected final void onPostExecute(KGResult<KGTeltaRixShop.KGKakaoOrder> result) {
                // A null callback still runs the whole payment; only the result and its log line
                // are dropped.
                if (callback != null) {
                    Logger.d(TAG, "[startPayment] callback: " + result);
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    public static void showPaymentListView(final Activity activity,
                                           final KGResultCallback<Void> callback) {
        Logger.d(TAG, "[showPaymentListView]");

        // Same pattern as startPayment: the synchronous overload does the work in the background,
        // and the callback gets the result on the main thread.
        new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<Void> doInBackground(Object... params) {
                return KGGameShopPayment.showPaymentListView(activity);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    Logger.d(TAG, "[showPaymentListView] callback: " + result);
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    public static void loadIncompleteOrders(final Activity activity,
                                            final KGResultCallback<List<KGTeltaRixShop.KGKakaoOrder>> callback) {
        Logger.d(TAG, "[loadIncompleteOrders]");

        // The background step returns the order list as it comes from the synchronous overload,
        // wrapped in KGResult.
        new AsyncTask<Object, Integer, KGResult<List<KGTeltaRixShop.KGKakaoOrder>>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<List<KGTeltaRixShop.KGKakaoOrder>> doInBackground(Object... params) {
                return KGGameShopPayment.loadIncompleteOrders(activity);
            }

            @Override
            protected final void onPostExecute(KGResult<List<KGTeltaRixShop.KGKakaoOrder>> result) {
                if (callback != null) {
                    Logger.d(TAG, "[loadIncompleteOrders] callback: " + result);
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    /**
     * No Activity is taken here. The synchronous version passes null to kakaoLogin, which then
     * falls back to the activity stored in CoreManager.
     */
    public static void completeOrder(final String orderId,
                                     final String orderToken,
                                     final KGResultCallback<Void> callback) {
        Logger.d(TAG, "[completeOrder]");

        // No onPreExecute override here, unlike the other tasks. The others leave theirs empty, so
        // behaviour is the same.
        new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected final KGResult<Void> doInBackground(Object... params) {
                return KGGameShopPayment.completeOrder(orderId, orderToken);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    Logger.d(TAG, "[completeOrder] callback: " + result);
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    public static void loadCoinBalance(final Activity activity,
                                       final KGResultCallback<KGTeltaRixShop.KGKakaoCoinBalance> callback) {
        Logger.d(TAG, "[loadCoinBalance]");

        // The Activity may be null here too. The synchronous loadCoinBalance does not reject it
        // and leaves the fallback to kakaoLogin.
        new AsyncTask<Object, Integer, KGResult<KGTeltaRixShop.KGKakaoCoinBalance>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<KGTeltaRixShop.KGKakaoCoinBalance> doInBackground(Object... params) {
                return KGGameShopPayment.loadCoinBalance(activity);
            }

            @Override
            protected final void onPostExecute(KGResult<KGTeltaRixShop.KGKakaoCoinBalance> result) {
                if (callback != null) {
                    Logger.d(TAG, "[loadCoinBalance] callback: " + result);
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    /**
     * setPhase is the only operation that never calls kakaoLogin, so it works before the core is
     * started.
     */
    public static void setPhase(final String phase,
                                final KGResultCallback<Void> callback) {
        Logger.d(TAG, "[setPhase]");

        new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected final KGResult<Void> doInBackground(Object... params) {
                return KGGameShopPayment.setPhase(phase);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    Logger.d(TAG, "[setPhase] callback: " + result);
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    // Starts the core if needed, then logs in with Kakao without UI when auto login is allowed.
    private static KGResult<Void> kakaoLogin(Activity activity, boolean isAutoLogin) {
        // A null activity is replaced only on the not-started path. If the core is already
        // running, a null activity stays null and is passed on to loginWithoutUI when the user is
        // not yet authorized.
        if (CoreManager.getInstance().isStarted() == false) {
            if (activity == null) {
                if (CoreManager.getInstance().getActivity() == null) {
                    // Example: completeOrder called first in a fresh process gives a null activity
                    // and no stored activity, so this returns 4002. completeOrder then rewrites it
                    // as "You have to call other APIs first."
                    return KGResult.getResult(4002);
                } else {
                    activity = CoreManager.getInstance().getActivity();
                }
            }

            // The flag is set just before CoreImpl.start and only when this path is the one
            // starting the core.
            CoreManager.getInstance().setIsGameShopPaymentOnly();

            KGResult<Void> result = CoreImpl.start(activity);

            if (result.isSuccess() == false) {
                return KGResult.getResult(result);
            }

            // Runs only after a successful start through this path. A failed start returns early
            // and skips it.
            InhouseGWService.updateADID(activity);
        }

        // Runs whether or not the core was just started, so a running core with an expired session
        // still reaches login here.
        if (CoreManager.getInstance().isAuthorized() == false) {
            // loadIncompleteOrders and completeOrder pass false, so they succeed only on an
            // already-authorized session. Otherwise they get 4010, which callers report as 401
            // with the login description appended.
            if (isAutoLogin == false) {
                return KGResult.getResult(4010, "No AutoLoginData.");
            }

            KGResult<Void> result = AuthImpl.loginWithoutUI(activity, KGIdpProfile.KGIdpCode.Kakao.getCode(), null, false);

            if (result.isSuccess() == false) {
                return KGResult.getResult(result);
            }
        }

        return KGResult.getSuccessResult();
    }

    static KGResult<KGTeltaRixShop.KGKakaoOrder> startPayment(Activity activity,
                                                               String itemCode,
                                                               String developerPayload) {
        // Logged at info level, unlike the other operations, and includes the item code and
        // payload.
        Logger.i(TAG, "startPayment: " + activity + " : " + itemCode + " : " + developerPayload);

        // Checks run in order: activity, then itemCode, then developerPayload. The first failure
        // returns 4000, and TextUtils.isEmpty treats null and "" alike.
        if (activity == null) {
            return KGResult.getResult(4000, "activity is null");
        }

        if (TextUtils.isEmpty(itemCode)) {
            return KGResult.getResult(4000, "itemCode is empty");
        }

        if (TextUtils.isEmpty(developerPayload)) {
            return KGResult.getResult(4000, "developerPayload is empty");
        }

        // Auto login is allowed, so an unauthorized user is logged in through Kakao without UI
        // before paying.
        KGResult<Void> login = kakaoLogin(activity, true);

        if (login.isSuccess() == false) {
            // Only 9001 keeps its own code. Any other login failure, such as 4010 or a core start
            // failure, is reported as 401 with the login description appended.
            if (login.getCode() == 9001) {
                return KGResult.getResult(9001, "User Canceled.");
            }

            return KGResult.getResult(401, "Auth failure: " + login.getDescription());
        }

        // Only Exception is caught and returned as 4001 with its toString text. Errors still
        // propagate to the caller.
        try {
            return KGTeltaRixShop.startPayment(activity, itemCode, developerPayload);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        }
    }

    static KGResult<Void> showPaymentListView(Activity activity) {
        Logger.d(TAG, "showPaymentListView");

        if (activity == null) {
            return KGResult.getResult(4000, "activity is null");
        }

        // The manifest check runs before login. A missing declaration returns 3000 without
        // starting the core or logging in.
        if (AndroidManifestUtil.checkActivity(activity, "KakaoPaymentListActivity") == false) {
            return KGResult.getResult(3000);
        }

        KGResult<Void> login = kakaoLogin(activity, true);

        if (login.isSuccess() == false) {
            if (login.getCode() == 9001) {
                return KGResult.getResult(9001, "User Canceled.");
            }

            return KGResult.getResult(401, "Auth failure: " + login.getDescription());
        }

        try {
            return KGTeltaRixShop.showPaymentListView(activity);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        }
    }

    static KGResult<List<KGTeltaRixShop.KGKakaoOrder>> loadIncompleteOrders(Activity activity) {
        Logger.d(TAG, "loadIncompleteOrders");

        if (activity == null) {
            return KGResult.getResult(4000, "activity is null");
        }

        // Auto login is off, so this reads incomplete orders only for a user who is already
        // authorized.
        KGResult<Void> login = kakaoLogin(activity, false);

        if (login.isSuccess() == false) {
            if (login.getCode() == 9001) {
                return KGResult.getResult(9001, "User Canceled.");
            }

            return KGResult.getResult(401, "Auth failure: " + login.getDescription());
        }

        try {
            return KGTeltaRixShop.loadIncompleteOrders();
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        }
    }

    static KGResult<Void> completeOrder(String orderId, String orderToken) {
        Logger.d(TAG, "completeOrder");

        if (TextUtils.isEmpty(orderId)) {
            return KGResult.getResult(4000, "orderId is empty");
        }

        if (TextUtils.isEmpty(orderToken)) {
            return KGResult.getResult(4000, "orderToken is empty");
        }

        // With a null activity, 4002 can come back from kakaoLogin. Unlike the other operations,
        // it is passed through with its own code instead of becoming 401.
        KGResult<Void> login = kakaoLogin(null, false);

        if (login.isSuccess() == false) {
            if (login.getCode() == 9001) {
                return KGResult.getResult(9001, "User Canceled.");
            } else if (login.getCode() == 4002) {
                return KGResult.getResult(4002, "You have to call other APIs first.");
            }

            return KGResult.getResult(401, "Auth failure: " + login.getDescription());
        }

        try {
            return KGTeltaRixShop.completeOrder(orderId, orderToken);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        }
    }

    static KGResult<KGTeltaRixShop.KGKakaoCoinBalance> loadCoinBalance(Activity activity) {
        Logger.d(TAG, "loadCoinBalance");

        // No null check on activity first. A null activity with no stored one gives 4002 from
        // kakaoLogin, which becomes 401 here because only 9001 is special-cased.
        KGResult<Void> login = kakaoLogin(activity, true);

        if (login.isSuccess() == false) {
            if (login.getCode() == 9001) {
                return KGResult.getResult(9001, "User Canceled.");
            }

            return KGResult.getResult(401, "Auth failure: " + login.getDescription());
        }

        try {
            return KGTeltaRixShop.loadCoinBalance();
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        }
    }

    static KGResult<Void> setPhase(String phase) {
        Logger.d(TAG, "setPhase");

        // The emptiness check sits inside the try. An empty string and null both return 4000, with
        // the same message.
        try {
            if (TextUtils.isEmpty(phase)) {
                return KGResult.getResult(4000, "phase is null");
            }

            // Any return value of KGTeltaRixShop.setPhase is ignored. Success is reported whenever
            // it does not throw.
            KGTeltaRixShop.setPhase(phase);

            return KGResult.getSuccessResult();
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        }
    }

    /**
     * Six handlers are registered, one per operation. Each calls the synchronous method directly
     * rather than the AsyncTask wrapper, so it runs on whatever thread the broker calls request
     * on.
     */
    private static void initInterfaceBroker() {
        InterfaceBrokerHandler.registerInterfaceBroker(
                "Zinny://GameShopPayment.startPayment",
                new InterfaceBrokerHandler.InterfaceBroker() {
                    @Override
                    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                        // A null parameter passes the String cast and is rejected by the empty
                        // checks as 4000. A value of another type throws ClassCastException at the
                        // cast, before startPayment's try block.
                        KGResult<KGTeltaRixShop.KGKakaoOrder> result = KGGameShopPayment.startPayment(
                                activity,
                                (String) request.getParameter("itemCode"),
                                (String) request.getParameter("developerPayload"));

                        // Failures are passed back through KGResult.getResult. Success is rebuilt
                        // from the content alone, the order object.
                        if (result.isSuccess() == false) {
                            return KGResult.getResult(result);
                        }

                        return KGResult.getSuccessResult(result.getContent());
                    }
                });

        InterfaceBrokerHandler.registerInterfaceBroker(
                "Zinny://GameShopPayment.showPaymentListView",
                new InterfaceBrokerHandler.InterfaceBroker() {
                    @Override
                    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                        KGResult<Void> result = KGGameShopPayment.showPaymentListView(activity);

                        // Success carries no content, just as in the AsyncTask route.
                        if (result.isSuccess() == false) {
                            return KGResult.getResult(result);
                        }

                        return KGResult.getSuccessResult();
                    }
                });

        InterfaceBrokerHandler.registerInterfaceBroker(
                "Zinny://GameShopPayment.loadIncompleteOrders",
                new InterfaceBrokerHandler.InterfaceBroker() {
                    @Override
                    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                        KGResult<List<KGTeltaRixShop.KGKakaoOrder>> result = KGGameShopPayment.loadIncompleteOrders(activity);

                        if (result.isSuccess() == false) {
                            return KGResult.getResult(result);
                        }

                        // The list is placed in a map under the single key "userOrderList". Broker
                        // callers receive a keyed object rather than a bare list.
                        List<KGTeltaRixShop.KGKakaoOrder> userOrderList = result.getContent();

                        Map<String, Object> content = new LinkedHashMap<>();
                        content.put("userOrderList", userOrderList);

                        return KGResult.getSuccessResult(content);
                    }
                });

        InterfaceBrokerHandler.registerInterfaceBroker(
                "Zinny://GameShopPayment.completeOrder",
                new InterfaceBrokerHandler.InterfaceBroker() {
                    @Override
                    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                        // Both parameters go through the same cast-then-empty-check path as
                        // startPayment's parameters. A missing order ID returns 4000 before login
                        // is tried.
                        KGResult<Void> result = KGGameShopPayment.completeOrder(
                                (String) request.getParameter("orderId"),
                                (String) request.getParameter("orderToken"));

                        if (result.isSuccess() == false) {
                            return KGResult.getResult(result);
                        }

                        return KGResult.getSuccessResult();
                    }
                });

        InterfaceBrokerHandler.registerInterfaceBroker(
                "Zinny://GameShopPayment.loadCoinBalance",
                new InterfaceBrokerHandler.InterfaceBroker() {
                    @Override
                    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                        KGResult<KGTeltaRixShop.KGKakaoCoinBalance> result = KGGameShopPayment.loadCoinBalance(activity);

                        if (result.isSuccess() == false) {
                            return KGResult.getResult(result);
                        }

                        // The balance is wrapped under the single key "coinBalance", the same way
                        // the order list is keyed above.
                        KGTeltaRixShop.KGKakaoCoinBalance coinBalance = result.getContent();

                        Map<String, Object> content = new LinkedHashMap<>();
                        content.put("coinBalance", coinBalance);

                        return KGResult.getSuccessResult(content);
                    }
                });

        InterfaceBrokerHandler.registerInterfaceBroker(
                "Zinny://GameShopPayment.setPhase",
                new InterfaceBrokerHandler.InterfaceBroker() {
                    @Override
                    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                        // The phase is checked and applied without any login. A failure here is
                        // always 4000 or 4001, taken from setPhase.
                        KGResult<Void> result = KGGameShopPayment.setPhase(
                                (String) request.getParameter("phase"));

                        if (result.isSuccess() == false) {
                            return KGResult.getResult(result);
                        }

                        return KGResult.getSuccessResult();
                    }
                });
    }
}
