/*
 * Application subclass that runs BranchIntegration.ApplicationInit with false after the platform's
 * onCreate.
 */
package com.sellerex.titan;

import android.app.Application;

public class TitanApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BranchIntegration.ApplicationInit(false, this);
    }
}
