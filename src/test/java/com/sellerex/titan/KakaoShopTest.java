/*
 * Checks the partner SDK's shop calls for an account signed in on the KakaoTalkApp side in setUp;
 * most tests then also log the SDK in. A payment runs through a chain: startPayment starts the
 * SDK's KGAuthActivity from the game, that activity starts KakaoPaymentActivity for a result, and
 * that result decides the KGResult handed to the order callback. The pay helper plays each step by
 * hand with Robolectric. The orders that tests list and complete are placed directly with
 * KakaoServer.placeOrder.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.kakao.auth.KakaoTalkApp;
import com.kakao.gameshop.sdk.KakaoPaymentActivity;
import com.kakao.gameshop.sdk.KakaoPaymentListActivity;
import com.kakao.network.KakaoServer;
import com.teltarix.KGAuthActivity;
import com.teltarix.KGGameShopPayment;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.KGTeltaRixShop;
import com.teltarix.KGTeltaRixShop.KGKakaoCoinBalance;
import com.teltarix.KGTeltaRixShop.KGKakaoOrder;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The partner SDK's shop (KGTeltaRixShop, KGGameShopPayment over GameShop) with the Kakao billing
 * stand-in: nothing can be paid, and an order exists only when the test places one.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoShopTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        KGSession.signOut();
        KakaoTalkApp.signOut();
        game = TestGame.launch().get();
        KakaoTalkApp.signIn("1001", "Ann", null);
    }

    /**
     * Polls until the callback has stored an answer and returns it; a reused reference must be
     * cleared first.
     */
    private static <T> KGResult<T> await(AtomicReference<KGResult<T>> answer) throws InterruptedException {
        TestGame.await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Plays Android's part of a payment: starts the SDK's window-less activity that the shop asked
     * for, and the payment screen it asks for; answers the payment screen's result, or the given
     * one in its place.
     */
    private Intent pay(Integer resultCode, Intent data) throws InterruptedException {
        // Robolectric keeps one list of started activities, so earlier screens are skipped.
        Intent auth = null;
        // Waits for each started activity in turn and skips it, stopping at the first whose
        // component is KGAuthActivity.
        while (auth == null || !KGAuthActivity.class.getName().equals(auth.getComponent().getClassName())) {
            TestGame.await(() -> shadowOf(game).peekNextStartedActivity() != null);
            auth = shadowOf(game).getNextStartedActivity();
        }
        // setup() creates and resumes the auth activity, which then starts the payment screen for
        // a result.
        Activity authActivity = Robolectric.buildActivity(KGAuthActivity.class, auth).setup().get();
        ShadowActivity.IntentForResult payment;
        // Takes activities started for a result until request code 2001, which the next line
        // checks is the payment screen.
        do {
            payment = shadowOf(authActivity).getNextStartedActivityForResult();
        } while (payment.requestCode != 2001);
        assertEquals(KakaoPaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        // The payment screen is built from the same intent, so it sets its own result code and
        // data.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(KakaoPaymentActivity.class, payment.intent).setup().get());
        // A null resultCode forwards the screen's own result and data; otherwise the given code
        // and data, possibly null, go back to the auth activity.
        shadowOf(authActivity).receiveResult(payment.intent,
                resultCode == null ? screen.getResultCode() : resultCode, resultCode == null ? screen.getResultIntent() : data);
        // The auth activity finishes once it has handled the result, and the callers' awaits then
        // take the shop's answer.
        TestGame.await(authActivity::isFinishing);
        // Returned so callers can check the extras the shop sent to the payment screen.
        return payment.intent;
    }

    @Test
    public void paymentEndsCancelledInThePhaseSet() throws Exception {
        KakaoTest.startAndLogin();
        AtomicReference<KGResult<Void>> phase = new AtomicReference<>();
        // The phase is given as QA and reaches the payment screen lower-cased.
        KGTeltaRixShop.setPhase("QA", phase::set);
        assertTrue(await(phase).isSuccess());

        AtomicReference<KGResult<KGKakaoOrder>> order = new AtomicReference<>();
        KGTeltaRixShop.startPayment(game, "gems_100", "payload-1", order::set);
        Intent payment = pay(null, null);
        assertEquals("gems_100", payment.getStringExtra("item_code"));
        assertEquals("qa", payment.getStringExtra("phase"));
        // The payment intent carries the session's current access token.
        assertEquals(KGSession.getAccessToken(), payment.getStringExtra("access_token"));
        // The screen's own result yields code 9001, the outcome the test name calls cancelled.
        assertEquals(9001, await(order).getCode());
    }

    @Test
    public void aPaymentResultWithoutDataOrWithABadOrderIdStillEndsThePayment() throws Exception {
        KakaoTest.startAndLogin();
        AtomicReference<KGResult<KGKakaoOrder>> noData = new AtomicReference<>();
        KGTeltaRixShop.startPayment(game, "gems_100", "payload-1", noData::set);
        // Result code 86 with no data intent is refused with 4001.
        pay(86, null);
        assertEquals(4001, await(noData).getCode());

        AtomicReference<KGResult<KGKakaoOrder>> badId = new AtomicReference<>();
        KGTeltaRixShop.startPayment(game, "gems_100", "payload-2", badId::set);
        // An order_id that does not parse as a number is refused with the same 4001.
        pay(86, new Intent().putExtra("order_id", "not-a-number").putExtra("order_token", "t"));
        assertEquals(4001, await(badId).getCode());
    }

    @Test
    public void incompleteOrdersAreCompletedOnceAndTheBalanceIsNothing() throws Exception {
        KakaoTest.startAndLogin();
        // Placed on the server for the current player, so the shop has exactly one incomplete
        // order to list.
        long placed = KakaoServer.placeOrder(KGLocalPlayer.getCurrentPlayer().getPlayerId(), "gems_100", "payload-1");

        AtomicReference<KGResult<List<KGKakaoOrder>>> orders = new AtomicReference<>();
        KGTeltaRixShop.loadIncompleteOrders(orders::set);
        List<KGKakaoOrder> list = await(orders).getContent();
        assertEquals(1, list.size());
        KGKakaoOrder order = list.get(0);
        assertEquals(placed, order.getOrderId());
        assertEquals("gems_100", order.getItemCode());
        assertEquals("1001", order.getKakaoUserId());

        AtomicReference<KGResult<Void>> completed = new AtomicReference<>();
        // Completion takes the order id as text with its token; completing the same order again
        // answers 4004.
        KGTeltaRixShop.completeOrder(String.valueOf(placed), order.getOrderToken(), completed::set);
        assertTrue(await(completed).isSuccess());
        AtomicReference<KGResult<Void>> again = new AtomicReference<>();
        KGTeltaRixShop.completeOrder(String.valueOf(placed), order.getOrderToken(), again::set);
        assertEquals(4004, await(again).getCode());
        // Cleared so the await waits for the new list instead of returning the earlier one.
        orders.set(null);
        KGTeltaRixShop.loadIncompleteOrders(orders::set);
        assertTrue(await(orders).getContent().isEmpty());

        AtomicReference<KGResult<KGKakaoCoinBalance>> balance = new AtomicReference<>();
        KGTeltaRixShop.loadCoinBalance(balance::set);
        // Nothing was ever bought, so the balance amount is 0.
        assertEquals(0, await(balance).getContent().getAmount());
    }

    @Test
    public void paymentListOpensWithTheSessionsToken() throws Exception {
        KakaoTest.startAndLogin();
        AtomicReference<KGResult<Void>> shown = new AtomicReference<>();
        KGTeltaRixShop.showPaymentListView(game, shown::set);
        assertTrue(await(shown).isSuccess());
        // The list screen is started directly from the game, and its web view loads a URL that
        // carries the session's access token as a query parameter.
        Intent list = shadowOf(game).getNextStartedActivity();
        assertEquals(KakaoPaymentListActivity.class.getName(), list.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(KakaoPaymentListActivity.class, list).setup().get();
        WebView web = screen.findViewById(com.kakao.game.sdk.R.id.payment_list_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith("https://127.0.0.1/v1/payments/show_payment_list?access_token="));
    }

    @Test
    public void gameShopPaymentSignsTheDevicesAccountInFirst() throws Exception {
        // Started without a login, so KGGameShopPayment has to sign in before it loads the
        // balance.
        KakaoTest.start();
        assertFalse(KGSession.isLoggedIn());

        AtomicReference<KGResult<KGKakaoCoinBalance>> balance = new AtomicReference<>();
        KGGameShopPayment.loadCoinBalance(game, balance::set);
        assertTrue(await(balance).isSuccess());
        // The balance call leaves the SDK logged in.
        assertTrue(KGSession.isLoggedIn());
    }
}
