/*
 * Receives the install referrer broadcast, saves its "referrer" extra through InviteDataManager,
 * then relays the same intent to each receiver class named in this receiver's own manifest
 * meta-data. A static flag makes later deliveries in the same process return early after one full
 * run.
 */
package com.teltarix.invite;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

public class KGInstallReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReferrerReceiver";
    /**
     * Static, so it lasts only for the process lifetime; it is set only after saving and relaying
     * finish without an outer exception.
     */
    private static boolean referrerHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (referrerHandled) {
                String message = "called again: " + intent;
                return;
            }

            String referrer = intent.getStringExtra("referrer");
            // A missing or empty extra returns here without setting the flag, so a later delivery
            // is still processed.
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            InviteDataManager.saveReferrer(context, referrer);

            // GET_META_DATA is required, otherwise metaData is left null and no relaying happens.
            ActivityInfo activityInfo = context.getPackageManager().getReceiverInfo(new ComponentName(context, KGInstallReferrerReceiver.class), PackageManager.GET_META_DATA);

            if (activityInfo != null) {
                Bundle bundles = activityInfo.metaData;
                if (bundles != null) {
                    // Each meta-data value names another receiver class that also gets the referrer intent
                    Set<String> keyset = bundles.keySet();
                    for (String key : keyset) {
                        // A non-string value makes getString return null, so Class.forName throws
                        // and the inner catch skips that key.
                        String className = bundles.getString(key);
                        try {
                            // Each named class needs a public no-argument constructor and must
                            // extend BroadcastReceiver; if not, the exception is caught and the
                            // next key is tried.
                            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(className).newInstance();
                            receiver.onReceive(context, intent);
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                }
            }
            referrerHandled = true;
        } catch (Exception e) {
            e.toString();
        }
    }
}
