// Stand-in for the support SDK's UI helpers (sizes and tints of the message rows), which no
// registry serves: dp to pixels, a drawable tinted with a colour attribute of the theme, and a
// view's background drawable tinted the same way.
package com.helpshift.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Tints the drawable with the theme's colour for attr; a theme without it leaves the drawable as it is. */
    public static void tintDrawable(Context context, Drawable drawable, int attr) {
        TypedValue value = new TypedValue();
        if (drawable != null && context.getTheme().resolveAttribute(attr, value, true)) {
            drawable.setColorFilter(value.data, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setBackground(Context context, View view, int drawableId, int colorAttr) {
        Drawable background = context.getResources().getDrawable(drawableId, context.getTheme()).mutate();
        tintDrawable(context, background, colorAttr);
        view.setBackground(background);
    }
}
