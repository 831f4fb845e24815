// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The callback of the last web page the SDK opened in WebActivity, which the activity answers.
package com.teltarix.web;

import com.teltarix.KGResultCallback;

public class LastCallbackRegister {
    private static final LastCallbackRegister instance = new LastCallbackRegister();
    private KGResultCallback<String> lastCallback;

    public static LastCallbackRegister getInstance() {
        return instance;
    }

    public synchronized KGResultCallback<String> getLastCallback() {
        return lastCallback;
    }

    public synchronized void setLastCallback(KGResultCallback<String> callback) {
        lastCallback = callback;
    }
}
