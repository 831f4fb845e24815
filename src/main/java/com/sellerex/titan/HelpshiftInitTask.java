/*
 * Runnable that sets up the support SDK. It installs the message handler, builds the l_2
 * configuration, and calls CoreInternal.install with the key, domain and app ID. It then registers
 * session callbacks, a conversation listener and a process lifecycle observer. The shared state
 * lives in static fields of HelpshiftTitan, and the null checks on sessionHandler and
 * lifecycleObserver stop repeated runs from registering those twice. Any exception from these
 * steps goes to GameApp.debuggerException.
 */
package com.sellerex.titan;

import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.res.Resources;

import com.helpshift.CoreInternal;
import com.helpshift.l_2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

final class HelpshiftInitTask implements Runnable {

    final String apiKey;
    final String domain;
    final String appId;

    // package-visible
    HelpshiftInitTask(String apiKey, String domain, String appId) {
        this.apiKey = apiKey;
        this.domain = domain;
        this.appId = appId;
    }

    @Override
    public final void run() {
        // Assigned before the try on every run, so the handler exists even when installation later
        // fails.
        HelpshiftTitan.handler = new HelpshiftInitHandler(this);
        try {

            l_2.a_2 builder = new l_2.a_2();
            builder.a = true;
            try {
                final Resources resources = GameApp.getInstance().getResources();
                // getIdentifier returns 0 when no drawable named ic_notification exists; builder.b
                // then keeps its default.
                int id = resources.getIdentifier("ic_notification", "drawable", GameApp.getInstance().getPackageName());
                if (id != 0) {
                    builder.b = id;
                }
            } catch (Resources.NotFoundException e) {
            }

            HelpshiftTitan.callInit();

            Map<String, Object> config = new HashMap<>();
            // With manualLifecycleTracking set, foreground state is reported from this code: by
            // the onAppForeground call below and by the lifecycle observer added at the end.
            config.put("manualLifecycleTracking", true);
            builder.k = config;
            builder.h = false;

            // The builder fields go to the constructor in this exact order, with f before e. The
            // map from hsc.a() is then copied into appConfig for install.
            final l_2 hsc = new l_2(builder.a, builder.b, builder.c, builder.d, builder.f, builder.e, builder.g, builder.h, builder.i, builder.j, builder.k);
            Application app = GameApp.getInstance().getApplication();
            Map<String, Object> appConfig = new HashMap<>();
            appConfig.putAll(hsc.a());
            CoreInternal.install(app, apiKey, domain, appId, appConfig);


            try {
                // Because the method is looked up by reflection, a missing method is caught right
                // here and does not abort the callback and observer setup that follows.
                Class<?> coreInternal = Class.forName("com.helpshift.CoreInternal");
                Method onAppForeground = coreInternal.getMethod("onAppForeground");
                onAppForeground.invoke(null);
            } catch (Exception reflException) {

            }


            // init callbacks
            if (HelpshiftTitan.sessionHandler == null) {
                HelpshiftTitan.sessionHandler = new HelpshiftTitan.SessionHandler();

                // The dynamic proxy implements SupportCallbacks by routing every interface method
                // to sessionHandler's invoke.
                final com.helpshift.support.SupportApi.SupportCallbacks callback = (com.helpshift.support.SupportApi.SupportCallbacks)
                        Proxy.newProxyInstance(com.helpshift.support.SupportApi.SupportCallbacks.class.getClassLoader(),
                                new Class[] {com.helpshift.support.SupportApi.SupportCallbacks.class},
                                HelpshiftTitan.sessionHandler);

                // The listener task is posted only when q.d() returns true. sessionHandler stays
                // set even when it is not posted, so a later run skips this block.
                if (com.helpshift.util.q.d()) {
                    com.helpshift.util.a.b_2.a_2.a.a(new com.helpshift.support.ListenerTask(callback));
                }
            }


            HelpshiftTitan.registerConversationListener();

            if (HelpshiftTitan.lifecycleObserver == null) {
                // Created once; the null check keeps a second run from adding a duplicate observer
                // to the process lifecycle.
                HelpshiftTitan.lifecycleObserver = new HelpshiftTitan$1$2(this);
                ProcessLifecycleOwner.get().getLifecycle().addObserver(HelpshiftTitan.lifecycleObserver);
            }


        } catch (Exception nonBelievableEx) {
            GameApp.debuggerException(nonBelievableEx);
        }
    }
}
