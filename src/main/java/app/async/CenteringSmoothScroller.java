/*
 * Smooth scroller that brings the target view's centre onto the centre of the visible area, at a
 * speed scaled by screen density.
 */
package app.async;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

public final class CenteringSmoothScroller extends LinearSmoothScroller {

    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // snapPreference is ignored. Example: a view spanning 100..200 in a box 0..1000 gives 500
        // - 150 = 350, moving the view by 350 pixels.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        Intrinsics.checkParameterIsNotNull(displayMetrics, "displayMetrics");
        // Milliseconds per pixel: about 0.021 at 480 dpi, and a smaller value scrolls faster.
        return 10.0F / (float) displayMetrics.densityDpi;
    }

    public CenteringSmoothScroller(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
