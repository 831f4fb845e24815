// Stand-in for the support SDK's UI helpers (the theme's colours), which no registry serves.
package com.helpshift.support.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public class ThemeUtils {
    /** The theme's colour for attr, or black where the theme has none. */
    public static int getColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0xFF000000;
        }
        if (value.resourceId != 0) {
            return context.getResources().getColorStateList(value.resourceId, context.getTheme()).getDefaultColor();
        }
        return value.data;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
