/*
 * Broadcast receiver that asks the billing manager to query owned purchases again on every
 * broadcast it receives.
 */
package com.sellerex.titan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PurchaseReceiver extends BroadcastReceiver
{
    final PurchaseManagerGoogle billing;

    PurchaseReceiver(PurchaseManagerGoogle billing)
    {
        this.billing = billing;
    }

    public void onReceive(Context context, Intent intent)
    {
        billing.queryOwnedPurchases();
    }
}
