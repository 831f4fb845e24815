/*
 * Robolectric tests of PurchaseManagerGoogle, the engine's purchase manager over the store's
 * in-app billing service, checked only through the calls it sends to Engine. A stub store from
 * TestGame.playStore holds products with their type and price and knows which are paid, and
 * storeScreenAnswers lets the store's purchase screen return its answer. The store is set up
 * before the manager is created, and the manager's update is pumped until the engine has heard a
 * result, which engineHears does. Tests cover buying, cancelling, failing and consuming, product
 * types, purchases made before the service binds, and a refused bind.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.android.vending.billing.PlayStoreBillingService;
import com.android.vending.billing.PlayStorePurchaseActivity;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The action the manager binds the billing service with; declaring it unbindable makes that
     * bind fail.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    private static PlayStoreBillingService playStore() {
        PlayStoreBillingService store = TestGame.playStore();
        // gems_80 is a one-time "inapp" product and pass a "subs" subscription; the manager lists
        // them with a matching flag, true for pass.
        store.addProduct("gems_80", "inapp", "0.99", "80 gems");
        store.addProduct("pass", "subs", "9.99", "Pass");
        return store;
    }

    private static void storeScreenAnswers(GameApp game) throws Exception {
        TestGame.screenAnswers(game, PlayStorePurchaseActivity.class);
    }

    /** The engine's update until it has heard a call of that name. */
    private static String engineHears(PurchaseManager billing, String name) throws Exception {
        // Each poll calls update before checking, so results the manager holds are passed on to
        // the engine.
        TestGame.await(() -> {
            billing.update();
            return Engine.hasReceived(name);
        });
        // Calls are recorded as name[args]; the "[" in the prefix keeps a name from matching a
        // longer one that starts with it, and the first such call wins.
        for (String call : Engine.calls()) {
            if (call.startsWith(name + "[")) {
                return call;
            }
        }
        throw new AssertionError(name);
    }

    private static PurchaseManagerGoogle engineCreatesStore(GameApp game) {
        PurchaseManagerGoogle billing = new PurchaseManagerGoogle(game, "player-7");
        billing.addProduct("gems_80", false);
        billing.addProduct("pass", true);
        return billing;
    }

    @Test
    public void engineBuysFromTheStoreWhichAnswersUnpaidUnlessSetPaid() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        PlayStoreBillingService store = playStore();
        PurchaseManagerGoogle billing = engineCreatesStore(game);
        // Creating the manager registers it with the game, checked by identity.
        assertTrue(game.getPurchaseManager() == billing);

        String products = engineHears(billing, "productsRestored");
        assertTrue(products, products.contains("\"productId\":\"gems_80\"") && products.contains("\"productId\":\"pass\""));
        assertTrue(products.endsWith(", 0, ]"));
        assertTrue(billing.isBillingReady());

        // gems_80 is not set paid yet, so the store's screen answers cancelled and nothing is
        // owned.
        billing.startPurchaseFlow("gems_80");
        storeScreenAnswers(game);
        assertEquals("purchaseCancelled[gems_80]", engineHears(billing, "purchaseCancelled"));
        assertFalse(store.owns("gems_80"));

        // Querying owned purchases after the cancel finds nothing, so update sends no
        // purchaseSucceeded.
        billing.queryOwnedPurchases();
        billing.update();
        assertFalse(Engine.hasReceived("purchaseSucceeded"));

        billing.startPurchaseFlow("no_such_item");
        assertEquals("purchaseFailed[no_such_item, 4, BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, 0, ]",
                engineHears(billing, "purchaseFailed"));

        store.setPaid("gems_80");
        billing.startPurchaseFlow("gems_80");
        storeScreenAnswers(game);
        String bought = engineHears(billing, "purchaseSucceeded");
        // The purchase token, here token.gems_80.1, is what consumeOrder takes below.
        assertTrue(bought, bought.startsWith("purchaseSucceeded[gems_80, GPA.0000-1, token.gems_80.1, true]"));
        assertTrue(store.owns("gems_80"));

        billing.consumeOrder("token.gems_80.1");
        // Consuming completes asynchronously, so the test waits until the store no longer lists
        // gems_80 as owned.
        TestGame.await(() -> !store.owns("gems_80"));
    }

    @Test
    public void productsGoToTheStoreWithTheirTypeAndOnlyKnownOnesAreGranted() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        PlayStoreBillingService store = playStore();
        store.addProduct("gems_160", "inapp", "1.99", "160 gems");
        PurchaseManagerGoogle billing = engineCreatesStore(game);
        engineHears(billing, "productsRestored");

        // The subscription is bought as "subs": the store sells it under that type only.
        store.setPaid("pass");
        billing.startPurchaseFlow("pass");
        storeScreenAnswers(game);
        assertTrue(engineHears(billing, "purchaseSucceeded").startsWith("purchaseSucceeded[pass, "));

        // A paid product that the game does not list is not granted, when bought or when found owned.
        Engine.reset();
        store.setPaid("gems_160");
        billing.startPurchaseFlow("gems_160");
        storeScreenAnswers(game);
        assertEquals("purchaseFailed[gems_160, 0, , -1, ]", engineHears(billing, "purchaseFailed"));
        billing.queryOwnedPurchases();
        billing.update();
        assertFalse(Engine.calls().toString(), Engine.calls().toString().contains("purchaseSucceeded[gems_160"));
    }

    @Test
    public void aPurchaseBeforeTheServiceBindsWaitsAndOnlyTheLastOne() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        playStore();
        PurchaseManagerGoogle billing = engineCreatesStore(game);
        // Both purchases start before the service has bound, and only the later one, pass, reaches
        // the screen.
        billing.startPurchaseFlow("gems_80");
        billing.startPurchaseFlow("pass");
        billing.refreshPurchases();
        // With the service not bound yet, refresh sets this code and message rather than failing
        // with a refused bind.
        assertEquals(-101, billing.errorCode);
        assertEquals("No Billing service available", billing.errorMessage);
        assertFalse(billing.isBillingReady());
        // No purchase screen has been launched before the bind.
        assertNull(shadowOf(game).getLastIntentSenderRequest());

        storeScreenAnswers(game);
        assertEquals("purchaseCancelled[pass]", engineHears(billing, "purchaseCancelled"));
        assertFalse(Engine.calls().contains("purchaseCancelled[gems_80]"));
    }

    @Test
    public void aRefusedBindLeavesBillingOffForGood() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // The bind is made to fail for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
        PurchaseManagerGoogle billing = engineCreatesStore(game);
        billing.startPurchaseFlow("gems_80");
        TestGame.idle();
        billing.refreshPurchases();
        // The refused bind gives -100, not the -101 of a service still binding, and the queued
        // purchase never opens a screen.
        assertEquals(-100, billing.errorCode);
        assertFalse(billing.isBillingReady());
        assertNull(shadowOf(game).getLastIntentSenderRequest());
    }
}
