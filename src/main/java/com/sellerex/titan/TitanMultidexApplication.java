/*
 * Performs the same startup as TitanApplication, but on a MultiDexApplication base.
 */
package com.sellerex.titan;

import android.support.multidex.MultiDexApplication;

public class TitanMultidexApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        BranchIntegration.ApplicationInit(false, this);
    }
}
