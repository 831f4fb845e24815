// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The device's advertising id: none is known without Play services, so it is empty.
package com.teltarix.util;

import android.content.Context;

public class DeviceUtil {
    public static String getAdvertisingId(Context context) {
        return "";
    }
}
