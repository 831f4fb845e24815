// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Screen orientation and the height of a display cutout at the top.
package com.teltarix.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class DisplayUtil {
    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int checkCutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
