/*
 * Consumes one purchase through the billing manager on a separate thread, so the caller does not
 * wait for the consume call.
 */
package com.sellerex.titan;

class PurchaseFinishThread extends Thread
{
    final PurchaseManagerGoogle billing;
    final PurchaseManager.PurchaseInfo info;

    PurchaseFinishThread(PurchaseManagerGoogle billing, PurchaseManager.PurchaseInfo info)
    {
        this.billing = billing;
        this.info = info;
    }

    @Override
    public void run()
    {
        billing.consumePurchase(info);
    }
}
