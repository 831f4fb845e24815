// Stand-in for the support SDK's core (its "installed" check, shrunk name util.q), which no
// registry serves.
package com.helpshift.util;

import com.helpshift.support.SupportInternal;

public class q {
    public static boolean d() {
        return SupportInternal.isInstalled();
    }
}
