/*
 * Queries product details for in-app and subscription products into a shared JSON array. It then
 * either starts another product query or publishes the array as the restored result.
 */
package com.sellerex.titan;

import java.util.ArrayList;

import org.json.JSONArray;

class PurchaseRestoreThread extends Thread
{
    final PurchaseManagerGoogle billing;
    final JSONArray array;
    final ArrayList inAppList;
    final ArrayList subsList;

    PurchaseRestoreThread(PurchaseManagerGoogle billing, JSONArray array, ArrayList inAppList, ArrayList subsList)
    {
        this.billing = billing;
        this.array = array;
        this.inAppList = inAppList;
        this.subsList = subsList;
    }

    @Override
    public void run()
    {
        billing.querySkuDetails(this.array, "inapp", this.inAppList);
        billing.querySkuDetails(this.array, "subs", this.subsList);
        String tmp = billing.lastErrorMessage;
        // While products are still pending and the last query reported no error, the same array
        // goes to startProductQuery, and this thread ends without publishing.
        if (!billing.pendingSkus.isEmpty() && billing.lastErrorCode == 0)
        {
            billing.startProductQuery(this.array);
            return;
        }
        synchronized (this.array)
        {
            synchronized (billing.restoredPurchasesJson)
            {
                billing.restoredPurchasesJson = this.array.toString();
            }
        }
        // The last query's error is copied to the restored fields, and the last message is
        // cleared, before productsRestored is called.
        billing.restoredErrorMessage = billing.lastErrorMessage;
        billing.restoredErrorCode = billing.lastErrorCode;
        billing.lastErrorMessage = "";
        billing.productsRestored();
    }
}
