// Stand-in for the support SDK's core (time helpers), which no registry serves: the device time
// corrected by the offset to the server's clock.
package com.helpshift.util;

public class TimeUtil {
    public static long getAdjustedTimeInMillis(float offsetSeconds) {
        return System.currentTimeMillis() + (long) (offsetSeconds * 1000L);
    }
}
