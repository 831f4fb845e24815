/*
 * Callback for a Void KGResult whose onResult body is empty, so the result goes nowhere.
 */
package com.sellerex.titan;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;

/**
 * Discards the result on purpose.
 */
final class KakaoResumeIgnoreCallback implements KGResultCallback<Void> {
    @Override
    public void onResult(KGResult<Void> result) {
    }
}
