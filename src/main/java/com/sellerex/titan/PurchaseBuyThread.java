/*
 * Starts the purchase flow for one product on its own thread. It gets a buy intent bundle,
 * preferring billing.buildBuyIntent and otherwise asking the billing service, then launches the
 * bundle's pending intent from the activity. On success the product id is added to launchedSkus.
 * On any failure, a BillingProductFailed record with the code and message is added to
 * failedProducts, and activePurchaseCount is decremented.
 */
package com.sellerex.titan;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

class PurchaseBuyThread extends Thread
{
    final PurchaseManagerGoogle billing;
    final String sku;
    final String payload;

    PurchaseBuyThread(PurchaseManagerGoogle billing, String sku, String payload)
    {
        this.billing = billing;
        this.sku = sku;
        this.payload = payload;
    }

    @Override
    public void run()
    {
        int buyResponseCode;
        PendingIntent pendingIntent;
        boolean buyFailed;
        PurchaseManager.BillingProductFailed failure = new PurchaseManager.BillingProductFailed();
        failure.productId = sku;

        Bundle bundle;

        try
        {
            bundle = billing.buildBuyIntent(sku);
            if (bundle == null)
            {
                // The service is asked with billing API version 3, the package name, the product
                // id and the two payload values. A null service throws here and becomes a failure
                // in the outer catch.
                bundle = billing.billingService.getBuyIntent(3, billing.activity.getPackageName(), sku, payload, billing.developerPayload);
            }
            buyResponseCode = PurchaseManagerGoogle.getResponseCode(bundle, "RESPONSE_CODE");
            failure.errorCode = buyResponseCode;
            // A non-zero response code is a failure, with its message taken from
            // responseCodeMessage.
            if (buyResponseCode != 0)
            {
                failure.errorMessage = PurchaseManagerGoogle.responseCodeMessage(buyResponseCode);
                buyFailed = true;
            }
            else
            {
                pendingIntent = (PendingIntent) bundle.getParcelable("BUY_INTENT");
                if (pendingIntent != null)
                {
                    try
                    {
                        // The result comes back to the activity with request code 10000004. The
                        // sku is recorded only after the launch call returns without throwing.
                        billing.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10000004, new Intent(), 0, 0, 0);
                        billing.launchedSkus.add(sku);
                        buyFailed = false;
                    }
                    catch (IntentSender.SendIntentException e)
                    {
                        failure.errorMessage = e.getMessage();
                        GameApp.debuggerException(e);
                        buyFailed = true;
                    }
                }
                else
                {
                    // A success code with no BUY_INTENT counts as a failure, with errorCode 0 and
                    // no errorMessage set.
                    buyFailed = true;
                }
            }
        }
        catch (Exception e)
        {
            failure.errorMessage = e.getMessage();
            GameApp.debuggerException(e);
            buyFailed = true;
        }
        if (buyFailed)
        {
            synchronized (billing)
            {
                // The decrement runs under the billing lock and is clamped at 0, so a count of 0
                // stays 0 instead of becoming -1.
                billing.activePurchaseCount = Math.max(billing.activePurchaseCount - 1, 0);
            }
            billing.failedProducts.add(failure);
        }
    }
}
