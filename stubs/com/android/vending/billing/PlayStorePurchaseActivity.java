// Stand-in for the Play Store's purchase screen (see PlayStoreBillingService): it answers at once
// with the store's result for the product, and nothing is paid unless the store was told so.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

public class PlayStorePurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no screen and needs PlayStoreBillingService created first in this process, since
        // it reaches the store only through its static current.
        android.content.Intent result = PlayStoreBillingService.current.purchase(
                getIntent().getStringExtra("productId"), getIntent().getStringExtra("developerPayload"));
        setResult(result.hasExtra("INAPP_PURCHASE_DATA") ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
