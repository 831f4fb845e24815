/*
 * Runnable that, when run, passes the stored activity and map to SupportInternal.showFAQs.
 */
package com.helpshift.support;

import android.app.Activity;

import java.util.Map;

public final class ActivityMapAltTask implements Runnable {
    final Activity activity;
    final Map map;

    public ActivityMapAltTask(Activity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    public final void run() {
        SupportInternal.showFAQs(this.activity, this.map);
    }
}
