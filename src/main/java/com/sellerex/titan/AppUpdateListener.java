package com.sellerex.titan;

import android.content.IntentSender;

/**
 * Reacts to update info: starts an update flow, or finishes a downloaded one.
 */
final class AppUpdateListener implements com.google.android.gms.tasks.OnSuccessListener {

    final GameApp app;

    // package-visible
    AppUpdateListener(GameApp app) {
        this.app = app;
    }

    @Override
    public void onSuccess(Object updateInfoObj) {
        com.google.android.play.core.appupdate.AppUpdateInfo updateInfo = (com.google.android.play.core.appupdate.AppUpdateInfo) updateInfoObj;
        final String text = "App update info received. Update Availability : " + updateInfo.updateAvailability() +
                " Install status: " + updateInfo.installStatus() + " updateInfo: " + updateInfo;

        // Starts the flow only when availability is 2 and the check on 0 passes, rate-limited by
        // shouldCheckUpdate.
        if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(0)) {
            try {
                if (AppUpdater.shouldCheckUpdate()) {
                    AppUpdater.updateManager.registerListener(AppUpdater.installListener);
                    AppUpdater.updateManager.startUpdateFlowForResult(updateInfo, 0, app, 18481);
                    // Stores the request time so later checks can be throttled.
                    app.storeKeyValue("LAST_APPUPDATE_REQUESTED", Long.toString(System.currentTimeMillis()));
                }
            } catch (Exception e) {
            }
        } else if (updateInfo.installStatus() == 11) {
            AppUpdater.updateManager.unregisterListener(AppUpdater.installListener);
            AppUpdater.updateManager.completeUpdate();
        }
        // Availability 3 resumes the flow without the throttle or timestamp.
        if (updateInfo.updateAvailability() == 3) {
            try {
                AppUpdater.updateManager.registerListener(AppUpdater.installListener);
                AppUpdater.updateManager.startUpdateFlowForResult(updateInfo, 0, app, 18481);
            } catch (IntentSender.SendIntentException throwaway) {
            }
        }
    }}
