/*
 * Success callback for an in-app update info request. It casts the result to AppUpdateInfo, then
 * starts a flexible update, completes one that is already downloaded, or resumes one a developer
 * started. It relies on AppUpdater's shared updateManager and installListener. It records the time
 * of each new request in the app's key-value store, which shouldCheckUpdate uses to rate-limit
 * requests.
 */
package com.sellerex.titan;

import android.content.IntentSender;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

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

        // Starts a flexible update flow only when an update is available and allowed, rate-limited
        // by shouldCheckUpdate.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                if (AppUpdater.shouldCheckUpdate()) {
                    AppUpdater.updateManager.registerListener(AppUpdater.installListener);
                    // 18481 is passed as the request code of startUpdateFlowForResult; the resume
                    // call below passes the same value.
                    AppUpdater.updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, app, 18481);
                    // The timestamp is stored as milliseconds in decimal text. It is written only
                    // after the flow starts, so a throw from startUpdateFlowForResult skips it.
                    app.storeKeyValue("LAST_APPUPDATE_REQUESTED", Long.toString(System.currentTimeMillis()));
                }
            } catch (Exception e) {
            }
        } else if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // The install listener is detached before completeUpdate installs the downloaded
            // update.
            AppUpdater.updateManager.unregisterListener(AppUpdater.installListener);
            AppUpdater.updateManager.completeUpdate();
        }
        // An update the developer already started resumes the flow without the throttle or timestamp.
        if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                AppUpdater.updateManager.registerListener(AppUpdater.installListener);
                AppUpdater.updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, app, 18481);
            } catch (IntentSender.SendIntentException throwaway) {
            }
        }
    }}
