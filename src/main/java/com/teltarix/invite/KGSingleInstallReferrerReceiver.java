/*
 * Saves the install broadcast's non-empty "referrer" extra through InviteDataManager, with no
 * relaying and no repeat guard, so every such delivery saves again.
 */
package com.teltarix.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class KGSingleInstallReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "KGSingleInstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            InviteDataManager.saveReferrer(context, referrer);
        } catch (Exception e) {
            e.toString();
        }
    }
}
