/*
 * Update listener that lowers a view's elevation from 8 to 0 as the animation progresses.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class ElevationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View view = this.view;
        // Elevation is 8 × (1 − fraction): fraction 0.25 gives 6, and fraction 1 gives 0.
        view.setElevation((float)8 * (1.0F - animator.getAnimatedFraction()));
    }

    public ElevationAnimatorListener(View view) {
        this.view = view;
    }
}
