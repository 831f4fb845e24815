// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The SDK's state: the game's activity, its configuration, whether it has started and whether a
// player is signed in.
package com.teltarix.core;

import android.app.Activity;

import com.teltarix.KGSession;
import com.teltarix.config.Configuration;

public class CoreManager {
    private static final CoreManager instance = new CoreManager();

    private Activity activity;
    private Configuration configuration;
    private boolean started;
    private boolean gameShopPaymentOnly;
    private Object captureDialog;

    public static CoreManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public boolean isStarted() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    public void setIsGameShopPaymentOnly() {
        gameShopPaymentOnly = true;
    }

    public boolean isGameShopPaymentOnly() {
        return gameShopPaymentOnly;
    }

    public boolean isAuthorized() {
        return KGSession.isLoggedIn();
    }

    public void setCaptureDialog(Object captureDialog) {
        this.captureDialog = captureDialog;
    }
}
