/*
 * Keeps the purchase manager's billing service reference and flags in step with the binding. On
 * connect it stores the service interface, marks it bound and sets connectionEnabled from whether
 * the interface is non-null; on disconnect it clears the reference and the bound flag.
 */
package com.sellerex.titan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection
{
    final PurchaseManagerGoogle billing;

    BillingServiceConnection(PurchaseManagerGoogle billing)
    {
        this.billing = billing;
    }

    public void onServiceDisconnected(ComponentName name)
    {
        billing.billingService = null;
        billing.isBound = false;
    }

    public void onServiceConnected(ComponentName name, IBinder service)
    {
        billing.billingService = IInAppBillingService.Stub.asInterface(service);
        billing.isBound = true;
        if (billing.billingService == null)
        {
            billing.connectionEnabled = false;
        }
        else
        {
            billing.connectionEnabled = true;
        }
        // Queue processing starts in both cases, after the fields above are written, so the
        // background task sees the updated values.
        new BillingConnectedTask(this).execute();
    }
}
