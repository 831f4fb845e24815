package com.teltarix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kakao.gameshop.sdk.GameShop;
import com.kakao.gameshop.sdk.KakaoPaymentActivity;
import com.kakao.gameshop.sdk.KakaoPaymentListActivity;
import com.kakao.gameshop.sdk.ResultOfBankaActivity;
import com.kakao.gameshop.sdk.response.CoinBalanceResponse;
import com.kakao.gameshop.sdk.response.CompleteOrderResponse;
import com.kakao.gameshop.sdk.response.OrderListResponse;
import com.kakao.gameshop.sdk.response.model.CoinBalance;
import com.kakao.gameshop.sdk.response.model.Order;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.teltarix.auth.AuthActivityManager;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.KGResultUtil;
import com.teltarix.kakao.KakaoUtil;
import com.teltarix.log.FirebaseEvent;
import com.teltarix.manager.AsyncTaskManager;
import com.teltarix.util.AndroidManifestUtil;
import com.teltarix.util.DeviceUtil;
import com.teltarix.util.MutexLock;
import com.teltarix.util.Stopwatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KGTeltaRixShop {

    /**
     * Serves both as the log tag and as the first argument of every FirebaseEvent.sendEvent call
     * in this class.
     */
    private static final String TAG = "KGTeltaRixShop";
    
    static void initialize() {
        // Interface Broker
        initInterfaceBroker();
    }

    /**
     * Coin balance kept in the key/value store inherited from KGObject rather than in fields; each
     * getter casts the stored value back, so the types put in the constructor must match those
     * casts.
     */
    public static class KGKakaoCoinBalance extends KGObject {

        private static final long serialVersionUID = 3268636376077326744L;

        /**
         * Private, so within this file only loadCoinBalance builds it, pairing the SDK balance
         * with the local IdP user id (or "" when there is no profile).
         */
        private KGKakaoCoinBalance(String kakaoUserId, CoinBalance coinBalance) {
            put("kakaoUserId", kakaoUserId);
            put("amount", coinBalance.getAmount());
            put("amountPaid", coinBalance.getAmountPaid());
            put("amountBonus", coinBalance.getAmountBonus());
            put("amountEvent", coinBalance.getAmountEvent());
            put("toBeExpired", coinBalance.getToBeExpired());
            put("checkExpireDay", coinBalance.getCheckExpireDay());
        }
            
        public String getKakaoUserId() {
            return (String) get("kakaoUserId");
        }

        public int getAmount() {
            return (Integer) get("amount");
        }

        public int getAmountPaid() {
            return (Integer) get("amountPaid");
        }

        public int getAmountBonus() {
            return (Integer) get("amountBonus");
        }

        public int getAmountEvent() {
            return (Integer) get("amountEvent");
        }
        /**
         * Unchecked cast of whatever map the SDK returned from getToBeExpired; a value of another
         * type only fails when a caller uses its entries.
         */
        public Map<String, Integer> getToBeExpired() {
            return (Map<String, Integer>) get("toBeExpired");
        }
        public int getCheckExpireDay() {
            return (Integer) get("checkExpireDay");
        }

    }

    /**
     * Order record stored in the KGObject key/value store; it is built either from an SDK Order
     * (loadIncompleteOrders) or from the string extras of a finished payment (startPayment).
     */
    public static class KGKakaoOrder extends KGObject {

        private static final long serialVersionUID = -8773386994873751783L;

        /**
         * Used for orders listed by GameShop.loadIncompleteOrders; each value is read once from
         * the SDK Order.
         */
        private KGKakaoOrder(String kakaoUserId, Order order) {
            put("kakaoUserId", kakaoUserId);
            put("orderId", order.getOrderId());
            put("orderToken", order.getOrderToken());
            put("itemCode", order.getItemCode());
            put("developerPayload", order.getDeveloperPayload());
            put("approvalTime", order.getApprovalTime());
        }

        /**
         * Public constructor for orders that arrive as strings; orderId is parsed to a long so
         * getOrderId's Long cast holds, e.g. "12345" is stored as 12345L, while null or "abc"
         * throws NumberFormatException.
         */
        public KGKakaoOrder(String kakaoUserId, String orderId, String orderToken, String itemCode, String developerPayload, String approvalTime) {
            put("kakaoUserId", kakaoUserId);
            put("orderId", Long.parseLong(orderId));
            put("orderToken", orderToken);
            put("itemCode", itemCode);
            put("developerPayload", developerPayload);
            put("approvalTime", approvalTime);
        }

        public String getKakaoUserId() {
            return (String) get("kakaoUserId");
        }

        /**
         * Cast to Long, so a stored orderId of any other boxed type would throw ClassCastException
         * here.
         */
        public long getOrderId() {
            return (Long) get("orderId");
        }

        public String getOrderToken() {
            return (String) get("orderToken");
        }

        public String getItemCode() {
            return (String) get("itemCode");
        }

        public String getDeveloperPayload() {
            return (String) get("developerPayload");
        }

        public String getApprovalTime() {
            return (String) get("approvalTime");
        }

    }

    //===============================================================================
    // Async public methods
    //===============================================================================
    public static void startPayment(final Activity activity, final String itemCode, final String developerPayload, final KGResultCallback<KGKakaoOrder> callback) {
        // Runs the blocking startPayment in doInBackground and delivers its result in
        // onPostExecute, which AsyncTask runs on the main thread.
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<KGKakaoOrder>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<KGKakaoOrder> doInBackground(Object... args) {
                return startPayment(activity, itemCode, developerPayload);
            }

            @Override
            protected void onPostExecute(KGResult<KGKakaoOrder> result) {
                // A Firebase event is only sent when a callback is given, so a null callback drops
                // both the result and the event.
                if (callback != null) {
                    callback.onResult(result);

                    FirebaseEvent.sendEvent(TAG, "startPayment", result);
                }
            }
        });
    }

    public static void showPaymentListView(final Activity activity, final KGResultCallback<Void> callback) {
        // Same pattern as the async startPayment: the blocking call runs in the background, the
        // result goes to the callback, and an event is sent only if the callback is non-null.
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<Void> doInBackground(Object... args) {
                return showPaymentListView(activity);
            }

            @Override
            protected void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    callback.onResult(result);

                    FirebaseEvent.sendEvent(TAG, "showPaymentListView", result);
                }
            }
        });
    }

    /**
     * Wraps the blocking loadIncompleteOrders; the callback receives the list, which is empty when
     * the SDK returns no orders.
     */
    public static void loadIncompleteOrders(final KGResultCallback<List<KGKakaoOrder>> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<List<KGKakaoOrder>>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<List<KGKakaoOrder>> doInBackground(Object... args) {
                return loadIncompleteOrders();
            }

            @Override
            protected void onPostExecute(KGResult<List<KGKakaoOrder>> result) {
                if (callback != null) {
                    callback.onResult(result);

                    FirebaseEvent.sendEvent(TAG, "loadIncompleteOrders", result);
                }
            }
        });
    }

    /**
     * Wraps the blocking completeOrder; orderId and orderToken reach the validation in that method
     * unchanged.
     */
    public static void completeOrder(final String orderId, final String orderToken, final KGResultCallback<Void> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {

            @Override
            protected KGResult<Void> doInBackground(Object... args) {
                return completeOrder(orderId, orderToken);
            }

            @Override
            protected void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    callback.onResult(result);

                    FirebaseEvent.sendEvent(TAG, "completeOrder", result);
                }
            }
        });
    }

    /**
     * Wraps the blocking loadCoinBalance with the same callback-then-event order as the other
     * wrappers.
     */
    public static void loadCoinBalance(final KGResultCallback<KGKakaoCoinBalance> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<KGKakaoCoinBalance>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<KGKakaoCoinBalance> doInBackground(Object... args) {
                return loadCoinBalance();
            }

            @Override
            protected void onPostExecute(KGResult<KGKakaoCoinBalance> result) {
                if (callback != null) {
                    callback.onResult(result);

                    FirebaseEvent.sendEvent(TAG, "loadCoinBalance", result);
                }
            }
        });
    }

    /**
     * Unlike the other wrappers, sends no Firebase event, even when a callback is given.
     */
    public static void setPhase(final String phase, final KGResultCallback<Void> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {

            @Override
            protected KGResult<Void> doInBackground(Object... args) {
                return setPhase(phase);
            }

            @Override
            protected void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    //===============================================================================
    // Sync methods
    //===============================================================================
    protected static KGResult<KGKakaoOrder> startPayment(final Activity activity, final String itemCode, final String developerPayload) {

        // Blocking payment flow: validates input, checks the manifest, starts a KGAuthActivity
        // that launches the SDK payment screen, then waits on a lock for the activity result; the
        // log line includes the developer payload.
        Logger.i(TAG, "startPayment: " + activity + " : " + itemCode + " : " + developerPayload);

        // The stopwatch name is reused in the finally block as the API name written by
        // writeClientApiCall.
        Stopwatch sw = Stopwatch.start("KGTeltaRixShop.startPayment");

        // Declared outside the try so the finally block sees whichever result the taken return
        // path assigned.
        KGResult<KGKakaoOrder> result = null;

        try {
            // 0. check parameter
            if (activity == null) {
                result = KGResult.getResult(4000, "activity is null");
                return result;
            }

            // TextUtils.isEmpty treats null and "" alike, so both give code 4000 with the same
            // message.
            if (TextUtils.isEmpty(itemCode)) {
                result = KGResult.getResult(4000, "itemCode is null");
                return result;
            }

            if (TextUtils.isEmpty(developerPayload)) {
                result = KGResult.getResult(4000, "developerPayload is null");
                return result;
            }

            // 1. check kakao gameshop activity
            if (!AndroidManifestUtil.checkActivities(activity, Arrays.asList(KakaoPaymentActivity.class.getName(), ResultOfBankaActivity.class.getName()))) {
                // Code 3000 is returned when the manifest check fails, before any activity is
                // started or listener registered.
                result = KGResult.getResult(3000);
                return result;
            }

            // 2. get advertising id
            String adId = null;

            // Only RuntimeException is absorbed here, leaving an empty advertising id so the
            // payment still starts; any other exception reaches the outer catch and becomes 4001.
            try {
                adId = DeviceUtil.getAdvertisingId(activity);
            } catch (RuntimeException e) {
                adId = "";
            }

            // Copied into a final local because adId is reassigned above and the anonymous action
            // must capture a final value.
            final String finalAdvertisingId = adId;

            // Shared by three parties: the listener stores the result and unlocks it, this thread
            // blocks on it, and it is passed to KGAuthActivity.start and finishActivity.
            final MutexLock lock = MutexLock.createLock();
            // Receives activity results through AuthActivityManager; results for any request code
            // other than 2001 are ignored and leave the lock held.
            KGAuthActivity.KGActivityResultListener listener = new KGAuthActivity.KGActivityResultListener() {

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    Logger.i(TAG, "onActivityResult: " + requestCode + " : " + resultCode + " : "  + data);

                    // only the payment request is handled here
                    if (requestCode == 2001) {
                        KGResult<KGKakaoOrder> result = null;

                        // Result code 86 builds the order from intent extras, 87 becomes 9001, and
                        // any other code is passed through as the KGResult code, e.g. a resultCode
                        // of 0 gives KGResult.getResult(0).
                        if (resultCode == 86) {
                          try {
                            // the order details come back as intent extras
                            String orderId = data.getStringExtra("order_id");
                            String orderToken = data.getStringExtra("order_token");
                            String itemCode = data.getStringExtra("item_code");
                            String developerPayload = data.getStringExtra("developer_Payload");
                            String approvalTime = data.getStringExtra("approval_time");

                            // The local IdP profile is read when the result arrives; without one
                            // the order carries "" as its user id.
                            KGIdpProfile idpProfile = KGIdpProfile.getLocalIdpProfile();

                            String idpUserId = "";
                            if (idpProfile != null) {
                                idpUserId = idpProfile.getIdpUserId();
                            }

                            // The five-string constructor calls Long.parseLong on orderId. No
                            // data or a missing or non-numeric "order_id" gives 4001, so the
                            // waiting payment is still released below.
                            result = KGResult.getSuccessResult(new KGKakaoOrder(idpUserId, orderId, orderToken, itemCode, developerPayload, approvalTime));

                            lock.setContent(result);
                          } catch (RuntimeException e) {
                            lock.setContent(KGResult.getResult(4001, e.toString()));
                          }
                        } else if (resultCode == 87) {
                            result = KGResult.getResult(9001);

                            lock.setContent(result);

                        } else {
                            result = KGResult.getResult(resultCode);

                            lock.setContent(result);
                        }

                        // Reached after every branch, including the catch, so a request-2001
                        // result always releases the waiting thread exactly once.
                        lock.unlock();
                    }
                }

                @Override
                public void onDestroy() {
                }
            };

            // Run by KGAuthActivity with its own activity; the player id is read when the action
            // runs, not when startPayment was called.
            KGAuthActivity.KGActivityAction action = new KGAuthActivity.KGActivityAction() {

                @Override
                public void onActivityAction(Activity activityWithoutUI) {
                    KGPlayer player = KGLocalPlayer.getCurrentPlayer();
                    String playerId = player.getPlayerId();

                    GameShop.startPayment(activityWithoutUI, itemCode, developerPayload, finalAdvertisingId, playerId);
                }
            };

            // Registered before the activity starts, so the listener is in place before any result
            // can be delivered.
            AuthActivityManager.getInstance().addResultListener(listener);

            KGAuthActivity.start(activity, action, lock);

            // Blocks the calling thread until the listener unlocks; the async wrapper therefore
            // runs this method inside doInBackground.
            lock.lock();

            // Closes the activity tied to this lock, then unregisters the listener so later
            // results cannot write into this finished call.
            AuthActivityManager.getInstance().finishActivity(lock);
            AuthActivityManager.getInstance().removeResultListener(listener);

            // 3. create result
            KGResult<KGKakaoOrder> lockResult = (KGResult<KGKakaoOrder>) lock.getContent();
            // A lock released with no stored result is reported as 9001, the same code used for
            // resultCode 87.
            if (lockResult == null) {
                result = KGResult.getResult(9001);
                return result;
            }

            // A failure stored by the listener is rebuilt through KGResult.getResult(lockResult);
            // success rewraps the stored order.
            if (!lockResult.isSuccess()) {
                result = KGResult.getResult(lockResult);
                return result;
            }

            result = KGResult.getSuccessResult(lockResult.getContent());
            return result;

        } catch (Exception e) {
            // Any Exception thrown in the try, including from starting the activity, is logged and
            // returned as 4001 with the exception text.
            Logger.e(TAG, e.toString(), e);

            result = KGResult.getResult(4001, e.toString());
            return result;

        } finally {
            // Runs after the return value is chosen on every path, including the early 4000 and
            // 3000 returns; convertResultCode gets the same object that is returned, before the
            // call is recorded with its duration.
            sw.stop();

            KakaoUtil.convertResultCode(result);

            KGResultUtil.writeClientApiCall(sw.getName(), result, sw.getDurationMs());
        }
    }

    /**
     * Opens the SDK payment list without waiting: success is returned as soon as
     * GameShop.showPaymentListView returns, not when the user leaves the list.
     */
    protected static KGResult<Void> showPaymentListView(final Activity activity) {
        Logger.d(TAG, "showPaymentListView");

        Stopwatch sw = Stopwatch.start("KGTeltaRixShop.showPaymentListView");

        KGResult<Void> result = null;

        try {
            // 0. check parameter
            if (activity == null) {
                result = KGResult.getResult(4000, "activity is null");
                return result;
            }

            // 1. check kakao gameshop activity
            if (!AndroidManifestUtil.checkActivity(activity, KakaoPaymentListActivity.class.getName())) {
                // Only the payment-list activity is checked here; a missing declaration gives 3000
                // without calling the SDK.
                result = KGResult.getResult(3000);
                return result;
            }

            GameShop.showPaymentListView(activity);

            result = KGResult.getSuccessResult();
            return result;

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            result = KGResult.getResult(4001, e.toString());
            return result;

        } finally {
            sw.stop();

            KakaoUtil.convertResultCode(result);

            KGResultUtil.writeClientApiCall(sw.getName(), result, sw.getDurationMs());
        }
    }

    /**
     * Blocking wrapper around GameShop.loadIncompleteOrders: the SDK callback stores a KGResult in
     * the lock and this thread waits for it before converting the orders.
     */
    protected static KGResult<List<KGKakaoOrder>> loadIncompleteOrders() {
        Logger.d(TAG, "loadIncompleteOrders");

        Stopwatch sw = Stopwatch.start("KGTeltaRixShop.loadIncompleteOrders");

        KGResult<List<KGKakaoOrder>> result = null;

        try {
            MutexLock lock = MutexLock.createLock();
            GameShop.loadIncompleteOrders(new ResponseCallback<OrderListResponse>() {
                @Override
                public void onSuccess(OrderListResponse response) {
                    // onSuccess can still carry a failed response, so its status and message
                    // become the result code and message instead of a success.
                    if (response.isSuccess()) {
                        Logger.i(TAG, "GameShop.loadIncompleteOrders.onSuccess: " + response);

                        KGResult<OrderListResponse> result = KGResult.getSuccessResult(response);

                        lock.setContent(result);
                        lock.unlock();

                    } else {
                        Logger.i(TAG, "GameShop.loadIncompleteOrders.onFailure: " + response);

                        KGResult<OrderListResponse> result = KGResult.getResult(response.getStatus(), response.getMessage());

                        lock.setContent(result);
                        lock.unlock();
                    }
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger.i(TAG, "GameShop.loadIncompleteOrders.onFailure: " + errorResult);

                    // Transport-level failures map the SDK error code and message straight into
                    // the result.
                    KGResult<OrderListResponse> result = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());

                    lock.setContent(result);
                    lock.unlock();
                }
            });

            // Waits here until one of the three callback paths stores a result and unlocks.
            lock.lock();

            KGResult<OrderListResponse> lockResult = (KGResult<OrderListResponse>) lock.getContent();

            if (!lockResult.isSuccess()) {
                result = KGResult.getResult(lockResult);
                return result;
            }

            List<KGKakaoOrder> kgkakaoOrderList = new ArrayList<>();

            // A null order list yields an empty success list, and null entries are skipped; e.g.
            // orders [A, null, B] produce a two-element list.
            List<Order> orderList = lockResult.getContent().getUserOrderList();
            if (orderList != null) {
                for (Order order : orderList) {
                    if (order != null) {
                        // Looked up once per order, so every added entry carries the local IdP
                        // user id, or "" when there is no profile.
                        KGIdpProfile idpProfile = KGIdpProfile.getLocalIdpProfile();

                        String idpUserId = "";
                        if (idpProfile != null) {
                            idpUserId = idpProfile.getIdpUserId();
                        }

                        kgkakaoOrderList.add(new KGKakaoOrder(idpUserId, order));
                    }
                }
            }

            result = KGResult.getSuccessResult(kgkakaoOrderList);
            return result;

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            result = KGResult.getResult(4001, e.toString());
            return result;

        } finally {
            sw.stop();

            KakaoUtil.convertResultCode(result);

            KGResultUtil.writeClientApiCall(sw.getName(), result, sw.getDurationMs());
        }
    }

    /**
     * Blocking wrapper around GameShop.completeOrder; the order id and token are sent along with
     * the current player's id.
     */
    protected static KGResult<Void> completeOrder(final String orderId, final String orderToken) {
        Logger.d(TAG, "completeOrder");

        Stopwatch sw = Stopwatch.start("KGTeltaRixShop.completeOrder");

        KGResult<Void> result = null;

        try {
            MutexLock lock = MutexLock.createLock();

            // An empty or null orderId or orderToken returns 4000 before the SDK is called,
            // leaving the lock created above unused.
            if (TextUtils.isEmpty(orderId)) {
                result = KGResult.getResult(4000, "orderId is null");
                return result;
            }

            if (TextUtils.isEmpty(orderToken)) {
                result = KGResult.getResult(4000, "orderToken is null");
                return result;
            }

            // The player id comes from the current local player and is passed as the last argument
            // after orderId and orderToken.
            KGPlayer player = KGLocalPlayer.getCurrentPlayer();
            String playerId = player.getPlayerId();

            GameShop.completeOrder(new ResponseCallback<CompleteOrderResponse>() {
                @Override
                public void onSuccess(CompleteOrderResponse response) {
                    // As in loadIncompleteOrders, a delivered response may still be a failure,
                    // which is mapped from its status and message.
                    if (response.isSuccess()) {
                        Logger.i(TAG, "GameShop.completeOrder.onSuccess: " + response);

                        KGResult<Void> result = KGResult.getSuccessResult();

                        lock.setContent(result);
                        lock.unlock();

                    } else {
                        Logger.i(TAG, "GameShop.completeOrder.onFailure: " + response.getStatus() + ", " + response.getMessage());

                        KGResult<Void> result = KGResult.getResult(response.getStatus(), response.getMessage());

                        lock.setContent(result);
                        lock.unlock();
                    }
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger.i(TAG, "GameShop.completeOrder.onFailure: " + errorResult);

                    KGResult<Void> result = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());

                    lock.setContent(result);
                    lock.unlock();
                }
            }, orderId, orderToken, playerId);

            // Waits until the SDK callback has stored a result and unlocked.
            lock.lock();

            KGResult<Void> lockResult = (KGResult<Void>) lock.getContent();
            if (!lockResult.isSuccess()) {
                result = KGResult.getResult(lockResult);
                return result;
            }

            // Success returns a fresh empty success result; nothing from the SDK response is
            // passed back.
            result = KGResult.getSuccessResult();
            return result;

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            result = KGResult.getResult(4001, e.toString());
            return result;

        } finally {
            sw.stop();

            KakaoUtil.convertResultCode(result);

            KGResultUtil.writeClientApiCall(sw.getName(), result, sw.getDurationMs());
        }
    }


    /**
     * Blocking wrapper around GameShop.loadCoinBalance that returns the balance paired with the
     * local IdP user id.
     */
    protected static KGResult<KGKakaoCoinBalance> loadCoinBalance() {
        Logger.d(TAG, "loadCoinBalance");

        Stopwatch sw = Stopwatch.start("KGTeltaRixShop.loadCoinBalance");

        KGResult<KGKakaoCoinBalance> result = null;

        try {
            MutexLock lock = MutexLock.createLock();
            GameShop.loadCoinBalance(new ResponseCallback<CoinBalanceResponse>() {
                @Override
                public void onSuccess(CoinBalanceResponse response) {
                    // Unlike loadIncompleteOrders and completeOrder, this onSuccess stores the
                    // response as a success without checking response.isSuccess().
                    Logger.i(TAG, "GameShop.loadCoinBalance.onSuccess: " + response);

                    KGResult<CoinBalanceResponse> result = KGResult.getSuccessResult(response);

                    lock.setContent(result);
                    lock.unlock();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger.i(TAG, "GameShop.loadCoinBalance.onFailure: " + errorResult);

                    KGResult<CoinBalanceResponse> result = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());

                    lock.setContent(result);
                    lock.unlock();
                }
            });

            // Waits until onSuccess or onFailure has stored a result and unlocked.
            lock.lock();

            KGResult<CoinBalanceResponse> lockResult = (KGResult<CoinBalanceResponse>) lock.getContent();

            if (!lockResult.isSuccess()) {
                result = KGResult.getResult(lockResult);
                return result;
            }

            CoinBalanceResponse coinBalanceResponse = lockResult.getContent();
            Logger.i(TAG, "CoinBalanceResponse: " + coinBalanceResponse);

            // With no local IdP profile the balance is returned with "" as its user id.
            KGIdpProfile idpProfile = KGIdpProfile.getLocalIdpProfile();

            String idpUserId = "";
            if (idpProfile != null) {
                idpUserId = idpProfile.getIdpUserId();
            }

            // The constructor reads each amount from getCoinBalance(); an exception there reaches
            // the outer catch and becomes 4001.
            result = KGResult.getSuccessResult(new KGKakaoCoinBalance(idpUserId, coinBalanceResponse.getCoinBalance()));
            return result;

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            result = KGResult.getResult(4001, e.toString());
            return result;

        } finally {
            sw.stop();

            KakaoUtil.convertResultCode(result);

            KGResultUtil.writeClientApiCall(sw.getName(), result, sw.getDurationMs());
        }
    }

    /**
     * Sets the SDK phase synchronously; only null is rejected, so an empty string is passed to
     * GameShop.setPhase.
     */
    protected static KGResult<Void> setPhase(final String phase) {
        Logger.d(TAG, "setPhase");

        Stopwatch sw = Stopwatch.start("KGTeltaRixShop.setPhase");

        KGResult<Void> result = null;

        try {
            if (phase == null) {
                result = KGResult.getResult(4000, "phase is null");
                return result;
            }

            GameShop.setPhase(phase);

            result = KGResult.getSuccessResult();
            return result;

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            result = KGResult.getResult(4001, e.toString());
            return result;

        } finally {
            sw.stop();

            KakaoUtil.convertResultCode(result);

            KGResultUtil.writeClientApiCall(sw.getName(), result, sw.getDurationMs());
        }
    }

    //===============================================================================
    // Interface Broker
    //===============================================================================
    private static final String CLASS_NAME_KEY = "KGTeltaRixShop";


    /**
     * Registers six handlers, one per blocking method; each runs that method on whatever thread
     * the broker calls it on, and parameters are read by name and cast to String, so a non-String
     * value throws ClassCastException before the blocking method runs.
     */
    private static void initInterfaceBroker() {
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.startPayment", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                // Uses the activity supplied with the broker request; on success the KGKakaoOrder
                // itself becomes the content.
                KGResult<?> result = KGTeltaRixShop.startPayment(activity, (String) request.getParameter("itemCode"), (String) request.getParameter("developerPayload"));

                // Broker handlers send the Firebase event unconditionally, unlike the async
                // wrappers, which need a callback first.
                FirebaseEvent.sendEvent(TAG, "startPayment", result);

                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                } else {
                    return KGResult.getSuccessResult(result.getContent());
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.showPaymentListView", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                // On success, returns a new empty success result rather than the one from
                // showPaymentListView.
                KGResult<Void> result = KGTeltaRixShop.showPaymentListView(activity);

                FirebaseEvent.sendEvent(TAG, "showPaymentListView", result);

                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                } else {
                    return KGResult.getSuccessResult();
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.loadIncompleteOrders", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                KGResult<List<KGKakaoOrder>> result = KGTeltaRixShop.loadIncompleteOrders();

                FirebaseEvent.sendEvent(TAG, "loadIncompleteOrders", result);

                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                } else {
                    List<KGKakaoOrder> userOrderList = result.getContent();

                    // The order list is wrapped in a map under "userOrderList"; LinkedHashMap
                    // keeps the insertion order of its keys.
                    Map<String, Object> resultContent = new LinkedHashMap<>();
                    resultContent.put("userOrderList", userOrderList);

                    return KGResult.getSuccessResult(resultContent);
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.completeOrder", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                // orderId and orderToken are taken from the request as strings, the same form
                // completeOrder validates with TextUtils.isEmpty.
                KGResult<Void> result = KGTeltaRixShop.completeOrder((String) request.getParameter("orderId"), (String) request.getParameter("orderToken"));

                FirebaseEvent.sendEvent(TAG, "completeOrder", result);

                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                } else {
                    return KGResult.getSuccessResult();
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.loadCoinBalance", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                KGResult<KGKakaoCoinBalance> result = KGTeltaRixShop.loadCoinBalance();

                FirebaseEvent.sendEvent(TAG, "loadCoinBalance", result);

                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                } else {
                    KGKakaoCoinBalance coinBalance = result.getContent();

                    // The balance object is returned under the single key "coinBalance".
                    Map<String, Object> resultContent = new LinkedHashMap<>();
                    resultContent.put("coinBalance", coinBalance);

                    return KGResult.getSuccessResult(resultContent);
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.setPhase", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                // Like the async setPhase wrapper, this handler sends no Firebase event.
                KGResult<Void> result = KGTeltaRixShop.setPhase((String) request.getParameter("phase"));

                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                } else {
                    return KGResult.getSuccessResult();
                }
            }
        });
    }

}
