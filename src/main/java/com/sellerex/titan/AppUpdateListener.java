package com.sellerex.titan;

import android.content.IntentSender;

/**
 * Reacts to update info: starts an update flow, or finishes a downloaded one.
 */
final class AppUpdateListener implements com.google.android.play.core.tasks.a_2 {

    final GameApp app;

    // package-visible
    AppUpdateListener(GameApp a) {
        app = a;
    }

    @Override
    public void a(Object updateInfoObj) {
        com.google.android.play.core.a.a_2 updateInfo = (com.google.android.play.core.a.a_2) updateInfoObj;
        final String text = "App update info received. Update Availability : " + updateInfo.c() +
                " Install status: " + updateInfo.d() + " updateInfo: " + updateInfo;

        // Starts the flow only when availability is 2 and the check on 0 passes, rate-limited by
        // shouldCheckUpdate.
        if (updateInfo.c() == 2 && updateInfo.a(0)) {
            try {
                if (AppUpdater.shouldCheckUpdate()) {
                    AppUpdater.updateManager.a(AppUpdater.installListener);
                    AppUpdater.updateManager.a(updateInfo, 0, app, 18481);
                    // Stores the request time so later checks can be throttled.
                    app.storeKeyValue("LAST_APPUPDATE_REQUESTED", Long.toString(System.currentTimeMillis()));
                }
            } catch (Exception e) {
            }
        } else if (updateInfo.d() == 11) {
            AppUpdater.updateManager.b(AppUpdater.installListener);
            AppUpdater.updateManager.b();
        }
        // Availability 3 resumes the flow without the throttle or timestamp.
        if (updateInfo.c() == 3) {
            try {
                AppUpdater.updateManager.a(AppUpdater.installListener);
                AppUpdater.updateManager.a(updateInfo, 0, app, 18481);
            } catch (IntentSender.SendIntentException throwaway) {
            }
        }
    }}
