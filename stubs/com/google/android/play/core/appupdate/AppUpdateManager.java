// Stand-in for Play Core's in-app update manager (com.google.android.play:core, not served): the app
// store's side of an update check, which can't be had here. It reports the update availability that
// storeUpdateAvailability holds (1 = no update, 2 = update available, 3 = an update flow in
// progress), installed status 0, and counts the update flows it is asked to start.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    public static int storeUpdateAvailability = 1;
    public static int updateFlowsStarted = 0;
    final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(storeUpdateAvailability, 0));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public void completeUpdate() {
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        updateFlowsStarted++;
        return true;
    }
}
