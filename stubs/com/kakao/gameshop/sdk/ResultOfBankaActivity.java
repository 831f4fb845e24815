// Stand-in for the Kakao game shop's bank-transfer result screen (billing, which can't be had): no
// transfer is made here, so it ends cancelled (result 87).
package com.kakao.gameshop.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ResultOfBankaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(KakaoPaymentActivity.RESULT_CANCELED_PAYMENT);
        finish();
    }
}
