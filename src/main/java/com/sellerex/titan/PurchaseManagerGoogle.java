/*
 * Runs in-app purchases through the Play billing AIDL service, using API version 3 for most calls
 * and version 6 for buy intents. init binds the service and registers a purchase-update receiver,
 * and every method that talks to the store returns early or queues its work while billingService
 * is null. Product ids are drained from pendingSkus in batches of at most 20 per product type and
 * handed to PurchaseRestoreThread, while purchases go through PurchaseBuyThread and
 * onActivityResult, and consumption goes through consumeOrder and PurchaseFinishThread. Outcomes
 * land in the inherited pendingOrders, cancelledProducts and failedProducts lists, and
 * activePurchaseCount rises per started purchase and falls per activity result under the instance
 * lock.
 */
package com.sellerex.titan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManagerGoogle extends PurchaseManager {
    IInAppBillingService billingService;
    boolean isBound;
    /**
     * Starts true, is set false when getPurchases or getSkuDetails answers code 3, and is set true
     * again by any code 0 answer.
     */
    boolean billingAvailable;
    /**
     * Mirrors the bindService result, and together with billingAvailable and isBound decides
     * isBillingReady.
     */
    boolean connectionEnabled;
    /**
     * Kept apart from connectionEnabled so refreshPurchases can report a failed bind (-100)
     * differently from a bind that succeeded but has no service yet (-101).
     */
    private boolean connectionBindSuccessful;

    /**
     * Work list of product ids still waiting for a details query; it is refilled from productIds
     * only when empty and drained by takePendingSkus while holding its own monitor.
     */
    final Vector<String> pendingSkus = new Vector<>();
    String lastErrorMessage = "";
    int lastErrorCode = 0;

    /**
     * Sku of the most recently started purchase, used by onActivityResult to name the product when
     * the result carries no purchase data.
     */
    private String pendingPurchaseSku = "";
    /**
     * Holds a single sku when a purchase starts without a service, so a later request replaces an
     * earlier one; processQueue replays and clears it.
     */
    private String queuedSku = "";
    String developerPayload = "";
    private String accountId = "";
    private String profileId = "";

    private final BroadcastReceiver purchaseUpdateReceiver;
    private final ServiceConnection serviceConnection;

    public PurchaseManagerGoogle(GameApp owner, String developerPayload) {
        super(owner);

        // Both listeners must exist before init runs, because init hands them to bindService and
        // registerReceiver.
        this.purchaseUpdateReceiver = new PurchaseReceiver(this);
        this.serviceConnection = new BillingServiceConnection(this);
        this.developerPayload = developerPayload;
        this.init();
    }

    /**
     * Order matters: product details are refreshed first, then owned purchases are read, then the
     * queued purchase is started, so the purchase flow runs after the product state is current.
     */
    final void processQueue() {
        if (billingService != null) {
            refreshPurchases();
        }

        if (billingService != null) {
            queryOwnedPurchases();
        }

        if (!queuedSku.isEmpty()) {
            if (billingService != null) {
                startPurchaseFlow(queuedSku);
            }
            // Cleared even when the service is still null, so a queued sku is dropped rather than
            // carried to a later call.
            queuedSku = "";
        }
    }

    public void init() {
        isBound = false;
        billingAvailable = true;
        connectionEnabled = true;

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");

        // Flag 1 is Context.BIND_AUTO_CREATE; isBound is not changed here, only reset above.
        connectionEnabled = connectionBindSuccessful = gameApp.bindService(intent, serviceConnection, 1);

        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Registered whether or not the bind succeeded, which onDestroy relies on because it
        // unregisters unconditionally.
        gameApp.registerReceiver(purchaseUpdateReceiver, filter);
    }

    @Override
    public void doSignInAfterGoogleLogin() {
        // Replays the queue only when the service is bound and present but billing was marked
        // unavailable, for example after an earlier code 3 response.
        if (!billingAvailable && isBound && billingService != null) {
            processQueue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads owned purchases so purchases finished while the app was paused reach
        // pendingOrders; nothing happens while no service is present.
        queryOwnedPurchases();
    }

    @Override
    public void onDestroy() {
        if (isBound) {
            gameApp.unbindService(serviceConnection);
        }

        gameApp.unregisterReceiver(purchaseUpdateReceiver);
        super.onDestroy();
    }

    // returns the JSON details of a single product, or an empty string
    @Override
    public String getProductDetailsImplementation(String sku) {
        if (billingService == null) {
            return "";
        }

        ArrayList<String> skuList = new ArrayList<>(1);
        skuList.add(sku);

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        // The product type chosen by getProductType, inapp or subs, must match the sku or the
        // service returns no entry.
        String productType = getProductType(sku);

        try {
            Bundle skuDetails = billingService.getSkuDetails(3, gameApp.getPackageName(), productType, querySkus);
            int errorCode = getResponseCode(skuDetails, "RESPONSE_CODE");
            // A non-zero code, a missing list and an exception all give an empty string, so
            // callers cannot tell these cases apart; only the first entry is returned.
            if (errorCode != 0) {
                return "";
            }

            ArrayList<String> entries = skuDetails.getStringArrayList("DETAILS_LIST");
            if (entries == null || entries.isEmpty()) {
                return "";
            }

            return entries.get(0);
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
            return "";
        }
    }

    /**
     * Maps the billing response codes to names; codes not listed, such as 2 or -1, give for
     * example "Unknown billing error 2".
     */
    static String responseCodeMessage(int responseCode) {
        switch (responseCode) {
            case 0:
                return "BILLING_RESPONSE_RESULT_OK";
            case 1:
                return "BILLING_RESPONSE_RESULT_USER_CANCELED";
            case 3:
                return "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
            case 4:
                return "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
            case 5:
                return "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
            case 6:
                return "BILLING_RESPONSE_RESULT_ERROR";
            case 7:
                return "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
            case 8:
                return "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
        }
        return "Unknown billing error " + responseCode;
    }

    @Override
    protected final void refreshPurchases() {
        // Clears the previous round's error before any new batch can set it.
        lastErrorMessage = "";
        lastErrorCode = 0;

        if (billingService == null) {
            errorDetails = "";
            errorMessage = "No Billing service available";
            if (!connectionBindSuccessful) {
                errorCode = -100;
            } else {
                errorCode = -101;
            }
            return;
        }

        // Refills only an empty list, so skus left over from an earlier round are queried before
        // the full set is queued again.
        if (pendingSkus.isEmpty()) {
            pendingSkus.addAll(productIds);
        }

        // A fresh array collects the details gathered in this round.
        startProductQuery(new JSONArray());
    }

    /**
     * Takes up to 20 skus of one type, with the limit taken from the total list size rather than
     * the count of that type. For example, with 22 inapp and 3 subs pending, the inapp call takes
     * 20, then the subs call gets min(5, 20) = 5 and takes the 3 subs, leaving 2 inapp skus for
     * later.
     */
    private ArrayList<String> takePendingSkus(String productType) {
        synchronized (pendingSkus) {
            int qCount = Math.min(pendingSkus.size(), 20);

            ArrayList<String> result = new ArrayList<>(qCount);
            Iterator<String> iterator = pendingSkus.iterator();

            while (iterator.hasNext()) {
                String sku = iterator.next();
                String type = getProductType(sku);
                if (!type.equals(productType)) {
                    continue;
                }

                result.add(sku);
                iterator.remove();

                if (result.size() >= qCount) {
                    return result;
                }
            }
            return result;
        }
    }

    void startProductQuery(JSONArray updatedPurchases) {
        // Only one batch per type is started per call, and no thread is created when neither type
        // yields a sku.
        if (pendingSkus.isEmpty()) {
            return;
        }

        ArrayList<String> inAppIds = takePendingSkus("inapp");
        ArrayList<String> subIds = takePendingSkus("subs");

        if (inAppIds.isEmpty() && subIds.isEmpty()) {
            return;
        }

        PurchaseRestoreThread thread = new PurchaseRestoreThread(this, updatedPurchases, inAppIds, subIds);
        thread.start();
    }

    @Override
    protected final void startPurchaseFlow(String sku) {
        // Without a service the sku is parked for processQueue, and no thread or count change
        // happens.
        if (billingService == null) {
            queuedSku = sku;
            return;
        }

        pendingPurchaseSku = sku;

        String productType = getProductType(sku);
        // The increment is locked to match the decrement in onActivityResult, which can run on
        // another thread.
        synchronized (this) {
            activePurchaseCount++;
        }
        PurchaseBuyThread thread = new PurchaseBuyThread(this, sku, productType);
        thread.start();
    }

    /**
     * Returns null unless accountId is set, API 6 reports the product type as supported (code 0)
     * and the call succeeds; any exception, including a null service, is swallowed and also gives
     * null.
     */
    final Bundle buildBuyIntent(String sku) {
        if (accountId != null && !accountId.isEmpty()) {
            try {
                String pkgName = gameApp.getPackageName();
                String productType = getProductType(sku);
                int billingSupported = billingService.isBillingSupported(6, pkgName, productType);
                if (billingSupported == 0) {
                    Bundle extraParams = new Bundle();
                    extraParams.putString("accountId", accountId);

                    if (profileId != null && !profileId.isEmpty()) {
                        // the profile id is not passed to the billing service
                    }

                    return billingService.getBuyIntentExtraParams(6, pkgName, sku, productType, developerPayload, extraParams);
                }
            } catch (Exception exception) {
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int logValue = 0;
        int cancelledValue = 0;
        String restoredSku = "";

        // Built before inspecting the result, so every path that neither cancels nor records an
        // order can add it to failedProducts.
        BillingProductFailed failedProduct = new BillingProductFailed();
        failedProduct.resultCode = resultCode;
        failedProduct.productId = pendingPurchaseSku;

        // Activity.RESULT_OK
        if (resultCode == -1) {
            String orderId;
            String purchaseToken;
            int purchaseState;

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (purchaseData != null && signature != null) {
                try {
                    JSONObject object = new JSONObject(purchaseData);
                    String sku = object.getString("productId");

                    if (sku != null) {
                        restoredSku = sku;
                        failedProduct.productId = sku;
                    }

                    // An empty signature skips building the purchase, so the result is recorded as
                    // failed with no reason.
                    if (!signature.isEmpty()) {
                        orderId = "";
                        if (object.has("orderId")) {
                            orderId = object.optString("orderId", "");
                        }

                        purchaseToken = object.getString("purchaseToken");
                        purchaseState = object.getInt("purchaseState");

                        if (sku != null && !sku.isEmpty() && purchaseToken != null && !purchaseToken.isEmpty()) {
                            PurchaseInfo purchase = new PurchaseManager.PurchaseInfo();
                            purchase.orderId = orderId;
                            purchase.productId = sku;
                            purchase.purchaseData = purchaseData;
                            purchase.signature = signature;
                            purchase.purchaseToken = purchaseToken;
                            purchase.isNewPurchase = true;

                            // An unknown sku adds nothing to pendingOrders and so ends in
                            // failedProducts.
                            if (isKnownProduct(sku)) {
                                // State 0 queues the order, state 1 counts as a cancel, and every
                                // other state is recorded with the reason "refunded".
                                if (purchaseState == 0) {
                                    pendingOrders.add(purchase);
                                    logValue = 1;
                                } else if (purchaseState == 1) {
                                    cancelledValue = 1;
                                } else {
                                    failedProduct.reason = "refunded";
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // JSON errors, such as a missing purchaseToken, store their message as the
                    // failure reason.
                    failedProduct.reason = exception.getMessage();
                    GameApp.debuggerException(exception);
                }
            }
        } else if (resultCode == 0 && !pendingPurchaseSku.isEmpty()) {
            // Activity.RESULT_CANCELED while a purchase was pending
            restoredSku = pendingPurchaseSku;
            pendingPurchaseSku = "";
            cancelledValue = 1;
        }

        // A cancel takes priority, then a queued order, and anything else counts as a failure, so
        // each result lands in exactly one list.
        if (cancelledValue != 0) {
            cancelledProducts.add(restoredSku);
        } else if (logValue == 0) {
            failedProducts.add(failedProduct);
        }

        synchronized (this) {
            // Floored at 0 so a result with no matching start cannot push the count negative.
            activePurchaseCount = Math.max(activePurchaseCount - 1, 0);
        }
    }

    /**
     * Walks three parallel lists by the same index, so the data and signature at index i belong to
     * the sku at index i. A null bundle is ignored, code 3 marks billing unavailable, and other
     * non-zero codes leave the state unchanged.
     */
    private void handleOwnedPurchases(Bundle ownedPurchases) {
        if (ownedPurchases == null) {
            return;
        }

        int responseCode = getResponseCode(ownedPurchases, "RESPONSE_CODE");

        if (responseCode == 0) {
            billingAvailable = true;

            ArrayList<String> purchaseIds = ownedPurchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> inAppPurchases = ownedPurchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = ownedPurchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

            if (purchaseIds != null && inAppPurchases != null && signatures != null) {
                for (int purchaseIndex = 0; purchaseIndex < purchaseIds.size(); ++purchaseIndex) {
                    String sku = purchaseIds.get(purchaseIndex);
                    if (!isKnownProduct(sku)) {
                        continue;
                    }

                    String purchaseData = inAppPurchases.get(purchaseIndex);
                    String signature = signatures.get(purchaseIndex);

                    // parse the owned purchase and queue it unless already pending
                    try {
                        JSONObject json = new JSONObject(purchaseData);
                        String productIdFromPurchaseData = json.getString("productId");
                        // Skips entries whose listed sku differs from the productId inside the
                        // purchase data, or that have no signature.
                        if (!sku.equals(productIdFromPurchaseData) || signature == null || signature.isEmpty()) {
                            continue;
                        }
                        String orderId = "";
                        if (json.has("orderId")) {
                            orderId = json.optString("orderId", "");
                        }
                        String purchaseToken = json.getString("purchaseToken");
                        int purchaseState = json.getInt("purchaseState");

                        if (productIdFromPurchaseData == null || productIdFromPurchaseData.isEmpty() || purchaseToken == null || purchaseToken.isEmpty()) {
                            continue;
                        }
                        PurchaseInfo purchase = new PurchaseInfo();
                        purchase.orderId = orderId;
                        purchase.productId = productIdFromPurchaseData;
                        purchase.purchaseData = purchaseData;
                        purchase.signature = signature;
                        purchase.purchaseToken = purchaseToken;
                        // Marked as not new, unlike purchases from onActivityResult, because these
                        // come from a query of owned items.
                        purchase.isNewPurchase = false;

                        if (purchaseState == 0) {
                            // Prevents duplicates when owned purchases are read again, for example
                            // on each resume; a purchase with no orderId is compared as "" and
                            // matches any pending order with an empty orderId.
                            if (hasPendingOrder(orderId)) {
                                continue;
                            }
                            pendingOrders.add(purchase);
                        } else if (purchaseState == 1) {
                            cancelledProducts.add(productIdFromPurchaseData);
                        }
                    } catch (JSONException ex) {
                        GameApp.debuggerException(ex);
                    }
                }
            }
        } else if (responseCode == 3) {
            billingAvailable = false;
        } else {
            responseCodeMessage(responseCode);
        }
    }

    final void queryOwnedPurchases() {
        if (billingService != null) {
            queryAllPurchases();
        }
    }

    /**
     * Both product types share one try block, so an exception on the inapp query also skips the
     * subs query; the null continuation token asks for the first page of results.
     */
    private void queryAllPurchases() {
        try {
            String pkgName = gameApp.getPackageName();

            Bundle inappPurchases = billingService.getPurchases(3, pkgName, "inapp", null);
            handleOwnedPurchases(inappPurchases);

            Bundle subPurchases = billingService.getPurchases(3, pkgName, "subs", null);
            handleOwnedPurchases(subPurchases);

        } catch (Exception exception) {
            GameApp.debuggerException(exception);
        }
    }

    @Override
    protected final void consumeOrder(String token) {
        int index = 0;
        while (index < purchasesToConsume.size()) {
            PurchaseInfo info = purchasesToConsume.get(index);
            if (token.equals(info.purchaseToken)) {
                removePurchaseToConsume(index);
                PurchaseFinishThread finishThread = new PurchaseFinishThread(this, info);
                finishThread.start();
                return;
            }

            ++index;
        }
    }

    /**
     * Accepts Integer or Long values; a missing key or any other type gives -1. For example, Long
     * 3 returns 3.
     */
    static int getResponseCode(Bundle intent, String key) {
        Object responseObject = intent.get(key);

        if (responseObject instanceof Integer) {
            return (int) responseObject;
        }

        if (responseObject instanceof Long) {
            return (int) (long)responseObject;
        }
        return -1;
    }

    @Override
    protected final boolean isBillingReady() {
        // Checks only the three flags, not whether billingService is currently non-null.
        return connectionEnabled && billingAvailable && isBound;
    }

    public IInAppBillingService getIAPBillingService() {
        return billingService;
    }

    public boolean isConnectionBindSuccessful() {
        return connectionBindSuccessful;
    }

    public boolean isBillingAvailable() {
        return billingAvailable;
    }

    @Override
    protected final void setAccountInfo(String accId, String profId) {
        accountId = accId;
        profileId = profId;
    }

    /**
     * Compares with equals on each order, skipping null entries; a null orderId on a stored order
     * would throw.
     */
    private boolean hasPendingOrder(String orderId) {
        Iterator<PurchaseInfo> pendingOrderIterator = pendingOrders.iterator();
        while (pendingOrderIterator.hasNext()) {
            PurchaseInfo info = pendingOrderIterator.next();
            if (info != null && info.orderId.equals(orderId)) {
                return true;
            }
        }
        return false;
    }

    // appends the sku details of the given products to the array, recording any error
    void querySkuDetails(JSONArray detailsArray, String productType, ArrayList<String> skus) {
        if (skus.isEmpty()) {
            return;
        }

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);

        try {
            // Error codes set below: -2 when an entry fails to parse (entries before it stay in
            // the array), -3 when no details list is returned, -4 when the response code is
            // missing or unreadable, -5 on any exception, otherwise the service's own code. For
            // example, code 3 sets billingAvailable false, lastErrorCode 3 and the
            // BILLING_UNAVAILABLE message. Only the last error across calls is kept.
            Bundle skuDetails = billingService.getSkuDetails(3, gameApp.getPackageName(), productType, querySkus);
            int responseCode = getResponseCode(skuDetails, "RESPONSE_CODE");
            if (responseCode == 0) {
                billingAvailable = true;

                ArrayList<String> entries = skuDetails.getStringArrayList("DETAILS_LIST");
                if (entries != null) {
                    try {
                        for (String entry : entries) {
                            detailsArray.put(new JSONObject(entry));
                        }
                    } catch (JSONException ex) {
                        lastErrorMessage = ex.getMessage();
                        lastErrorCode = -2;
                        GameApp.debuggerException(ex);
                    }
                } else {
                    lastErrorMessage = "<>";
                    lastErrorCode = -3;
                }
            } else if (responseCode == -1) {
                lastErrorMessage = "UNABLE TO GET PRODUCTS";
                lastErrorCode = -4;
            } else {
                if (responseCode == 3) {
                    billingAvailable = false;
                }
                lastErrorMessage = responseCodeMessage(responseCode);
                lastErrorCode = responseCode;
            }
        } catch (Exception ex) {
            lastErrorMessage = ex.getMessage();
            lastErrorCode = -5;
            GameApp.debuggerException(ex);
        }
    }

    void consumePurchase(PurchaseInfo info) {
        // Reads the field once, so the null check and the call use the same service reference;
        // failures are only logged.
        IInAppBillingService service = billingService;
        if (service != null) {
            try {
                service.consumePurchase(3, gameApp.getPackageName(), info.purchaseToken);
            } catch (Exception ex) {
                GameApp.debuggerException(ex);
            }
        }
    }
}
