// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The answer to an asynchronous request: onSuccess/onFailure on the worker thread, then
// onSuccessForUiThread/onFailureForUiThread on the main thread.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(ErrorResult errorResult);

    public void onSuccessForUiThread(T result) {
    }

    public void onFailureForUiThread(ErrorResult errorResult) {
    }
}
