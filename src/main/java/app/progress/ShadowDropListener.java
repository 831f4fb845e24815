/*
 * Attached to the middle translation animator of LoadingIconLayout. On every frame it recomputes
 * the shadow alpha from the icon's current position.
 */
package app.progress;

import android.animation.ValueAnimator;

public final class ShadowDropListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingIconLayout layout;

    public ShadowDropListener(LoadingIconLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LoadingIconLayout.updateShadowAlpha(this.layout);
    }
}
