/*
 * Saves the install referrer broadcast's "referrer" extra through InviteDataManager, then queries
 * the package manager for all receivers of the INSTALL_REFERRER action and calls each of the
 * others directly with the same intent. A static flag stops repeat handling in the same process.
 */
package com.teltarix.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class KGMultipleInstallReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "KGMultipleInstallReferrerReceiver";
    private static final String INSTALL_REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";
    /**
     * Set only once relaying ends without an outer exception; empty-referrer deliveries leave it
     * false.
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
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            InviteDataManager.saveReferrer(context, referrer);

            List<ResolveInfo> resolves = context.getPackageManager().queryBroadcastReceivers(new Intent(INSTALL_REFERRER_ACTION), 0);

            // Forward the referrer to every other install-referrer receiver in the app
            for (ResolveInfo rInfo : resolves) {
                // Skipping this class by name prevents it from calling itself and re-entering this
                // loop.
                if (!KGMultipleInstallReferrerReceiver.class.getName().equals(rInfo.activityInfo.name)) {
                    try {
                        BroadcastReceiver recv = (BroadcastReceiver) Class.forName(rInfo.activityInfo.name).newInstance();
                        recv.onReceive(context, intent);
                        String message = "PASS REFERRER TO: " + recv;
                    } catch (Throwable e) {
                        e.toString();
                    }
                }
            }
            referrerHandled = true;
        } catch (Exception e) {
            e.toString();
        }
    }
}
