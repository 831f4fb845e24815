/*
 * Runnable that registers the stored SupportCallbacks with SupportInternal.setCallbacks when run.
 */
package com.helpshift.support;

public final class ListenerTask implements Runnable {
    final SupportApi.SupportCallbacks listener;

    public ListenerTask(SupportApi.SupportCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SupportInternal.setCallbacks(this.listener);
    }
}
