/*
 * Converts the web view's Integer response or its ErrorResult into a KGResult for
 * IngameWebViewBroker, storing it in the shared lock before unlocking so the waiting broker finds
 * it.
 */
package com.teltarix.kakao;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

class IngameWebViewCallback extends ResponseCallback<Integer> {
    final IngameWebViewBroker owner;

    final MutexLock requestLock;

    IngameWebViewCallback(IngameWebViewBroker owner, MutexLock requestLock) {
        this.owner = owner;
        this.requestLock = requestLock;
    }

    @Override
    public void onFailure(ErrorResult result) {
        // The SDK's error code and message pass through unchanged, so such failures reach the
        // caller with the service's own codes rather than 4001.
        KGResult errorResult = KGResult.getResult(result.getErrorCode(), result.getErrorMessage());
        requestLock.setContent(errorResult);
        requestLock.unlock();
    }

    @Override
    public void onSuccess(Integer result) {
        KGResult logicResult = KGResult.getSuccessResult(result);
        requestLock.setContent(logicResult);
        requestLock.unlock();
    }
}
