// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The game backend's gateway: the advertising id it would be sent is kept here, nothing leaves the device.
package com.teltarix.server;

import android.app.Activity;

import com.teltarix.util.DeviceUtil;

public class InhouseGWService {
    static String adid;

    public static void updateADID(Activity activity) {
        adid = DeviceUtil.getAdvertisingId(activity);
    }
}
