// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Hands results to callbacks on the main thread, and keeps the last client API calls with their
// results and durations (the SDK's call log).
package com.teltarix.core;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.Logger;

import java.util.ArrayList;
import java.util.List;

public class KGResultUtil {
    public static final List<String> clientApiCalls = new ArrayList<>();

    public static <T> void callbackOnUiThread(final KGResult<T> result, final KGResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public static void writeClientApiCall(String name, KGResult<?> result, long durationMs) {
        String line = name + " " + (result == null ? null : result.getCode()) + " " + durationMs + "ms";
        Logger.d("ClientApiCall", line);
        synchronized (clientApiCalls) {
            clientApiCalls.add(line);
        }
    }
}
