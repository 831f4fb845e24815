// Stand-in for the support SDK's core (the task that registers the metadata callback, shrunk name
// ad), which no registry serves.
package com.helpshift.support;

public final class ad implements Runnable {
    final y callback;

    public ad(y callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SupportInternal.setMetadataCallback(callback);
    }
}
