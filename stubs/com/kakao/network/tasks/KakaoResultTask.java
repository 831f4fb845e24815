// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A request task: its result goes to the callback's onSuccess on the worker thread and then to
// onSuccessForUiThread on the main thread; an exception goes to onFailure the same way.
package com.kakao.network.tasks;

import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.response.ApiResponseStatusError;

public abstract class KakaoResultTask<T> implements Runnable {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final ResponseCallback<T> callback;

    public KakaoResultTask(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public abstract T call() throws Exception;

    @Override
    public void run() {
        try {
            final T result = call();
            callback.onSuccess(result);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessForUiThread(result);
                }
            });
        } catch (Exception e) {
            int code = e instanceof ApiResponseStatusError ? ((ApiResponseStatusError) e).getErrorCode() : -777;
            final ErrorResult error = new ErrorResult(code, String.valueOf(e.getMessage()));
            callback.onFailure(error);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailureForUiThread(error);
                }
            });
        }
    }
}
