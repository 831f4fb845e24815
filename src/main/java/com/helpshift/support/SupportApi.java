/*
 * Singleton implementation of the CoreApi provider contract in which each method forwards to the
 * matching SupportInternal call and returns its result. All methods except preInstall pass their
 * arguments through unchanged. The private constructor leaves InstanceHolder.INSTANCE as the only
 * instance, created on first access to the holder.
 */
package com.helpshift.support;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.helpshift.CoreApi;
import com.helpshift.LoginCredentials;
import com.helpshift.log.LogListener;

import java.util.Map;

public class SupportApi implements CoreApi.Provider {
    private SupportApi() {

    }

    /**
     * Adds nothing to SupportInternal.Delegate; it exposes that type under the public SupportApi
     * name.
     */
    public static class SupportDelegate extends SupportInternal.Delegate {

    }

    public static class InstanceHolder {
        public static final SupportApi INSTANCE = new SupportApi();
    }

    /** When a support screen offers to contact us. */
    public static class EnableContactUs {
        public static final int AFTER_VIEWING_FAQS = 2;
    }

    /**
     * Callbacks registered through ListenerTask; they also inherit the LogListener contract.
     */
    public interface SupportCallbacks extends LogListener {
        void sessionBegan();

        void sessionEnded();
    }

    @Override
    public final void install(Application app, String apiKey, String domain, String appId,
                        Map<String, Object> config) {

        SupportInternal.install(app, apiKey, domain, appId, config);
    }

    @Override
    public final void preInstall(Application app, String apiKey, String domain, String appId,
                        Map<String, Object> config) {
        // apiKey, domain and appId are accepted to satisfy the interface but are not forwarded.
        SupportInternal.preInstall(app, config);
    }

    @Override
    public final void setUserDetails(String key, String value) {
        SupportInternal.setUserDetails(key, value);
    }

    @Override
    public final void registerDeviceToken(Context context, String key) {
        SupportInternal.registerDeviceToken(context, key);
    }

    @Override
    public final void handlePush(Context context, Intent notification) {
        SupportInternal.handlePush(context, notification);
    }

    @Override
    public final boolean login(LoginCredentials k) {
        return SupportInternal.login(k);
    }

    @Override
    public final boolean logout() {
        return SupportInternal.logout();
    }
}
