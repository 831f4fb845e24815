/*
 * Attached to the last translation animator of LoadingIconLayout. On every frame it recomputes the
 * shadow alpha from the icon's current position.
 */
package app.progress;

import android.animation.ValueAnimator;

public final class ShadowSettleListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingIconLayout layout;

    public ShadowSettleListener(LoadingIconLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LoadingIconLayout.updateShadowAlpha(this.layout);
    }
}
