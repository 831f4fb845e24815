// Stand-in for Play Core's AppUpdateInfo (com.google.android.play:core, not served): what the store
// stand-in reports about an update. An update that is available allows every update type.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return updateAvailability == 2;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{updateAvailability=" + updateAvailability + ", installStatus=" + installStatus + "}";
    }
}
