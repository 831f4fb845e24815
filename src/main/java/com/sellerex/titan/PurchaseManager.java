/*
 * Base of the game's store, kept by the game in its purchaseManager field. The engine registers
 * products with addProduct, then uses the abstract members to refresh details, start purchases and
 * consume orders. The store's threads put results into the Vector queues, whose calls lock each
 * list. On the engine's thread, update drains those queues into the natives. A reported order then
 * sits in purchasesToConsume until it is consumed by its token.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * The game's store, which the engine creates with the game as its owner (PurchaseManagerGoogle)
 * and calls through its protected members: it hands over the product ids, refreshes their
 * details, buys, and consumes each order once the game has granted it. The store's threads queue
 * their results here; the engine's update call hands them over to it.
 */
public abstract class PurchaseManager {
    /** One order: a new purchase or one still owned from before. */
    public static class PurchaseInfo {
        /**
         * Strings start empty, so the natives get "" rather than null for any field left unset.
         */
        String orderId = "";
        String productId = "";
        String purchaseData = "";
        String signature = "";
        String purchaseToken = "";
        boolean isNewPurchase;
    }

    /** A purchase that failed: the store's response or activity result and what went wrong. */
    public static class BillingProductFailed {
        String productId = "";
        int resultCode;
        int errorCode;
        String errorMessage = "";
        String reason = "";
    }

    final GameApp gameApp;
    final Activity activity;

    /** The game's products; those listed in subscriptions are of type "subs", the others "inapp". */
    final List<String> productIds = new Vector<>();
    /**
     * A subset of productIds that holds only the ids added as subscriptions.
     */
    private final HashSet<String> subscriptions = new HashSet<>();

    /** Orders to hand to the engine, and those handed over that wait for it to consume them. */
    final Vector<PurchaseInfo> pendingOrders = new Vector<>();
    /**
     * Orders already handed to the engine that have not been consumed yet.
     */
    final Vector<PurchaseInfo> purchasesToConsume = new Vector<>();
    final Vector<String> cancelledProducts = new Vector<>();
    final Vector<BillingProductFailed> failedProducts = new Vector<>();
    final Vector<String> launchedSkus = new Vector<>();
    int activePurchaseCount;

    /** Why the last refresh could not start. */
    String errorMessage = "";
    String errorDetails = "";
    int errorCode;

    /** The product details the last refresh gathered, as a JSON array, with its error. */
    String restoredPurchasesJson = "";
    String restoredErrorMessage = "";
    int restoredErrorCode;

    protected PurchaseManager(GameApp owner) {
        gameApp = owner;
        activity = owner;
        // The game field points at this store until onDestroy clears it.
        owner.purchaseManager = this;
    }

    static native void productsRestored(String detailsJson, int errorCode, String errorMessage);

    static native void purchaseSucceeded(String productId, String orderId, String purchaseData, String signature,
            String purchaseToken, boolean isNewPurchase);

    static native void purchaseCancelled(String productId);

    static native void purchaseFailed(String productId, int errorCode, String errorMessage, int resultCode, String reason);

    protected void addProduct(String productId, boolean subscription) {
        // An id added twice is listed twice in productIds; the subscription set holds it once.
        productIds.add(productId);
        if (subscription) {
            subscriptions.add(productId);
        }
    }

    boolean isKnownProduct(String productId) {
        return productIds.contains(productId);
    }

    String getProductType(String productId) {
        // Any id not added as a subscription, including an unknown one, is treated as "inapp".
        return subscriptions.contains(productId) ? "subs" : "inapp";
    }

    void removePurchaseToConsume(int index) {
        // Removes by position and shifts the later orders down; an index out of range throws.
        purchasesToConsume.remove(index);
    }

    /** The details of the last refresh are in: the engine hears them. */
    void productsRestored() {
        productsRestored(restoredPurchasesJson, restoredErrorCode, restoredErrorMessage);
    }

    /**
     * The engine's update: hands it the orders, cancels and failures queued since. An order then
     * waits until the engine consumes it by its token.
     */
    protected void update() {
        // Each order moves to purchasesToConsume before the native call, so it is already waiting
        // there when the engine hears of it.
        while (!pendingOrders.isEmpty()) {
            PurchaseInfo order = pendingOrders.remove(0);
            purchasesToConsume.add(order);
            purchaseSucceeded(order.productId, order.orderId, order.purchaseData, order.signature, order.purchaseToken,
                    order.isNewPurchase);
        }
        // The queues are drained by kind, not by arrival: all successes first, then cancels, then
        // failures. A failure queued before a success is still reported after it.
        while (!cancelledProducts.isEmpty()) {
            purchaseCancelled(cancelledProducts.remove(0));
        }
        while (!failedProducts.isEmpty()) {
            BillingProductFailed failed = failedProducts.remove(0);
            purchaseFailed(failed.productId, failed.errorCode, failed.errorMessage, failed.resultCode, failed.reason);
        }
    }

    public abstract String getProductDetailsImplementation(String productId);

    protected abstract void refreshPurchases();

    protected abstract void startPurchaseFlow(String productId);

    protected abstract void consumeOrder(String token);

    protected abstract boolean isBillingReady();

    protected abstract void setAccountInfo(String accountId, String profileId);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Google games sign-in has a server auth code. */
    public abstract void doSignInAfterGoogleLogin();

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onResume() {
    }

    public void onDestroy() {
        // Clears the game's field only if it still points at this store, so a newer store stays
        // registered.
        if (gameApp.purchaseManager == this) {
            gameApp.purchaseManager = null;
        }
    }
}
