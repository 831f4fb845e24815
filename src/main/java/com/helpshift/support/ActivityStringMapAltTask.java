/*
 * Runnable that, when run, passes the stored activity, name string and map to
 * SupportInternal.showSingleFAQ.
 */
package com.helpshift.support;

import android.app.Activity;

import java.util.Map;

public final class ActivityStringMapAltTask implements Runnable {
    final Activity activity;
    final String name;
    final Map map;

    public ActivityStringMapAltTask(Activity activity, String name, Map map) {
        this.activity = activity;
        this.name = name;
        this.map = map;
    }

    public final void run() {
        SupportInternal.showSingleFAQ(this.activity, this.name, this.map);
    }
}
