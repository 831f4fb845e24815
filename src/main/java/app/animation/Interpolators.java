/*
 * Holds shared interpolator instances for animations: one linear interpolator and several cubic
 * Bézier curves. Each curve is built by PathInterpolatorCompat from two control points x1, y1, x2,
 * y2, and runs from (0,0) to (1,1).
 */
package app.animation;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();

    public static final Interpolator DECELERATE = PathInterpolatorCompat.create(0f, 0f, .2f, 1f);
    public static final Interpolator SMOOTH_OUT = PathInterpolatorCompat.create(.6f, .62f, 0f, 1f);
    /**
     * A y control value above 1 makes the curve rise past 1 before it settles there.
     * BOUNCE_OVERSHOOT uses 3.5, so it overshoots further.
     */
    public static final Interpolator OVERSHOOT = PathInterpolatorCompat.create(.6f, 1.7f, .55f, 1f);
    public static final Interpolator BOUNCE_OVERSHOOT = PathInterpolatorCompat.create(.6f, 3.5f, .55f, 1f);

    public static final Interpolator EASE_IN_OUT = PathInterpolatorCompat.create(.42f, 0f, .58f, 1f);
    public static final Interpolator EASE_IN_OUT_SHARP = PathInterpolatorCompat.create(.7f, 0f, .3f, 1f);

    public static final Interpolator SHARP = PathInterpolatorCompat.create(0f, 1f, 0f, 1f);

    public static final Interpolator getEaseInOut() {
        return EASE_IN_OUT;
    }
}
