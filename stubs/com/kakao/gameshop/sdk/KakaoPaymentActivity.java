// Stand-in for the Kakao game shop's payment screen (billing, which can't be had): nothing can be
// paid here, so the payment ends cancelled (result 87) as soon as the screen opens.
package com.kakao.gameshop.sdk;

import android.app.Activity;
import android.os.Bundle;

public class KakaoPaymentActivity extends Activity {
    static final int RESULT_CANCELED_PAYMENT = 87;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED_PAYMENT);
        finish();
    }
}
