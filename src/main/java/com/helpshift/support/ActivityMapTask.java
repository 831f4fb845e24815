/*
 * Runnable that, when run, passes the stored activity and map to SupportInternal.showConversation.
 */
package com.helpshift.support;

import android.app.Activity;

import java.util.Map;

public final class ActivityMapTask implements Runnable {
    final Activity activity;
    final Map map;

    public ActivityMapTask(Activity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    public final void run() {
        SupportInternal.showConversation(this.activity, this.map);
    }
}
