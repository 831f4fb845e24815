/*
 * Static entry point for the in-game shop. The payment screen and the payment history screen open
 * as activities that get the current session's access token in intent extras. Balance lookup,
 * order completion and the pending-order lookup are queued as background network tasks whose
 * results go to the caller's callback. The phase chosen with setPhase is shared static state that
 * startPayment reads, so it must be set before a payment starts to take effect.
 */
package com.kakao.gameshop.sdk;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.Session;
import com.kakao.common.KakaoContextService;
import com.kakao.game.GameAPI;
import com.kakao.gameshop.sdk.request.CoinBalanceRequest;
import com.kakao.gameshop.sdk.request.CompleteOrderRequest;
import com.kakao.gameshop.sdk.request.IncompleteOrders;
import com.kakao.gameshop.sdk.response.CoinBalanceResponse;
import com.kakao.gameshop.sdk.response.CompleteOrderResponse;
import com.kakao.gameshop.sdk.response.OrderListResponse;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.tasks.KakaoResultTask;
import com.kakao.network.tasks.KakaoTaskQueue;

public class GameShop {
    /**
     * Passed to startActivityForResult so the host activity's onActivityResult can tell the
     * payment result apart from its own requests.
     */
    private static final int PAYMENT_REQUEST_CODE = 2001;
    /**
     * Holds only "real" or "qa" because setPhase stores nothing else, and starts as "real".
     */
    private static String phase = "real";

    /**
     * Reads the app key and the current session's token when called, so a session with token info
     * must already exist; the phase sent is whatever setPhase last stored.
     */
    public static void startPayment(Activity activity, String itemCode, String developerPayload, String adid, String playerId) {
        Intent intent = new Intent(activity, KakaoPaymentActivity.class);
        intent.putExtra("app_key", KakaoContextService.getInstance().phaseInfo().appKey());
        intent.putExtra("access_token", Session.getCurrentSession().getTokenInfo().getAccessToken());
        intent.putExtra("item_code", itemCode);
        intent.putExtra("developer_payload", developerPayload);
        intent.putExtra("phase", phase);
        intent.putExtra("adid", adid);
        intent.putExtra("player_id", playerId);
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    public static void setPhase(String serverPhase) {
        // The check ignores case and the stored value is lowercased, so "QA" becomes "qa" and any
        // other value, for example "beta", resets the phase to "real"; a null argument throws
        // NullPointerException from toLowerCase.
        if (serverPhase.toLowerCase().equals("real") || serverPhase.toLowerCase().equals("qa")) {
            phase = serverPhase.toLowerCase();
        } else {
            phase = "real";
        }
    }

    public static void loadCoinBalance(final ResponseCallback<CoinBalanceResponse> kakaoCallback) {
        // The request is not sent here; call() runs later on the shared task queue, and the task
        // is given kakaoCallback to report its result.
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<CoinBalanceResponse>(kakaoCallback) {
            @Override
            public final CoinBalanceResponse call() throws Exception {
                return GameAPI.getInstance().getNetworkService().request(new CoinBalanceRequest(), CoinBalanceResponse.CONVERTER);
            }
        });
    }

    /**
     * The order values are final so the anonymous task can capture them and send them when it runs
     * on the queue.
     */
    public static void completeOrder(final ResponseCallback<CompleteOrderResponse> kakaoCallback, final String orderId, final String orderToken, final String playerId) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<CompleteOrderResponse>(kakaoCallback) {
            @Override
            public final CompleteOrderResponse call() throws Exception {
                return GameAPI.getInstance().getNetworkService().request(new CompleteOrderRequest(orderId, orderToken, playerId), CompleteOrderResponse.CONVERTER);
            }
        });
    }

    public static void loadIncompleteOrders(final ResponseCallback<OrderListResponse> kakaoCallback) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<OrderListResponse>(kakaoCallback) {
            @Override
            public final OrderListResponse call() throws Exception {
                return GameAPI.getInstance().getNetworkService().request(new IncompleteOrders(), OrderListResponse.CONVERTER);
            }
        });
    }

    /**
     * Unlike startPayment this uses startActivity, so no result comes back to the caller, and only
     * the access token is passed.
     */
    public static void showPaymentListView(Activity activity) {
        Intent intent = new Intent(activity, KakaoPaymentListActivity.class);
        intent.putExtra("access_token", Session.getCurrentSession().getTokenInfo().getAccessToken());
        activity.startActivity(intent);
    }
}
