/*
 * Runs the billing manager's queued work on an AsyncTask background thread after the billing
 * service connects, and returns no result.
 */
package com.sellerex.titan;

import android.os.AsyncTask;

class BillingConnectedTask extends AsyncTask
{
    final BillingServiceConnection connection;

    BillingConnectedTask(BillingServiceConnection connection)
    {
        this.connection = connection;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        connection.billing.processQueue();
        return null;
    }
}
