// Stand-in for the Play Store's in-app billing service (version 3), a host that can't be had: bound
// by the action com.android.vending.billing.InAppBillingService.BIND. It answers product details
// from the product list it is given and keeps what is owned. Nothing is paid: a purchase attempt
// ends on its purchase screen (PlayStorePurchaseActivity) as cancelled, unless the caller has set
// that product's next purchase paid with setPaid. With no account on the device (setAccount)
// billing is unavailable.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The store last created; its purchase screen reaches it here. */
    static PlayStoreBillingService current;

    /**
     * Each entry keeps only productId, type, price and title, so the details JSON has no
     * price_amount_micros, price_currency_code or description, which the real store's details
     * carry.
     */
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final HashSet<String> paid = new HashSet<>();
    /** Owned purchases by their token: product id and purchase data. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private int orders;
    private boolean account = true;

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Lists a product the store sells, of type "inapp" or "subs". */
    public synchronized void addProduct(String productId, String type, String price, String title) {
        try {
            products.put(productId, new JSONObject().put("productId", productId).put("type", type).put("price", price)
                    .put("title", title));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whether an account is signed in on the device. */
    public synchronized void setAccount(boolean signedIn) {
        account = signedIn;
    }

    /** The next purchase of that product is paid (only a test's own call does this). */
    public synchronized void setPaid(String productId) {
        paid.add(productId);
    }

    public synchronized boolean owns(String productId) {
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The purchase screen's answer: a paid product becomes owned and its purchase data is returned;
     * otherwise nothing is paid.
     */
    synchronized Intent purchase(String productId, String developerPayload) {
        Intent result = new Intent();
        if (!paid.remove(productId)) {
            result.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            return result;
        }
        orders++;
        String token = "token." + productId + "." + orders;
        String data;
        try {
            data = new JSONObject().put("orderId", "GPA.0000-" + orders).put("packageName", getPackageName())
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, new String[] {productId, data});
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", sign(data));
        return result;
    }

    /** A digest of the data where the real store puts its signature (which the app does not check). */
    private static String sign(String data) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
            return android.util.Base64.encodeToString(digest, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private boolean supported(int apiVersion, String type) {
        return account && apiVersion >= 3 && apiVersion <= 6 && ("inapp".equals(type) || "subs".equals(type));
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            synchronized (PlayStoreBillingService.this) {
                return supported(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
            }
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            synchronized (PlayStoreBillingService.this) {
                if (!supported(apiVersion, type)) {
                    return response(RESULT_BILLING_UNAVAILABLE);
                }
                ArrayList<String> details = new ArrayList<>();
                ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
                if (ids != null) {
                    for (String id : ids) {
                        JSONObject product = products.get(id);
                        if (product != null && product.optString("type").equals(type)) {
                            details.add(product.toString());
                        }
                    }
                }
                Bundle result = response(RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            synchronized (PlayStoreBillingService.this) {
                if (!supported(apiVersion, type)) {
                    return response(RESULT_BILLING_UNAVAILABLE);
                }
                JSONObject product = products.get(sku);
                if (product == null || !product.optString("type").equals(type)) {
                    return response(RESULT_ITEM_UNAVAILABLE);
                }
                if (owns(sku)) {
                    return response(RESULT_ITEM_ALREADY_OWNED);
                }
                Intent screen = new Intent(PlayStoreBillingService.this, PlayStorePurchaseActivity.class)
                        .putExtra("productId", sku).putExtra("developerPayload", developerPayload);
                Bundle result = response(RESULT_OK);
                result.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayStoreBillingService.this, 0, screen,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return result;
            }
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            synchronized (PlayStoreBillingService.this) {
                if (!supported(apiVersion, type)) {
                    return response(RESULT_BILLING_UNAVAILABLE);
                }
                // continuationToken is ignored and every owned item comes back in one bundle, with
                // no INAPP_CONTINUATION_TOKEN, while the real store splits long purchase lists
                // into pages.
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                for (String[] purchase : owned.values()) {
                    JSONObject product = products.get(purchase[0]);
                    if (product != null && product.optString("type").equals(type)) {
                        ids.add(purchase[0]);
                        data.add(purchase[1]);
                        signatures.add(sign(purchase[1]));
                    }
                }
                Bundle result = response(RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return result;
            }
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (PlayStoreBillingService.this) {
                return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String developerPayload, Bundle extraParams) {
            // extraParams is dropped, so options that the real call reads from it, such as
            // skusToReplace for a subscription change, have no effect here.
            return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    };
}
