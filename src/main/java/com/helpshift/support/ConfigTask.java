/*
 * Runnable that applies the stored ApiConfig through SupportInternal.applyConfig when run.
 */
package com.helpshift.support;

public final class ConfigTask implements Runnable {
    final ApiConfig config;

    public ConfigTask(ApiConfig config) {
        this.config = config;
    }

    @Override
    public final void run() {
        SupportInternal.applyConfig(this.config);
    }
}
