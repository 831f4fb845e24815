/*
 * Requests a new layout pass of the ViewAnimator on every frame of the animator it listens to.
 */
package app.progress;

import android.animation.ValueAnimator;

import com.sellerex.id.view.ViewAnimator;

public final class ViewLayoutUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ViewAnimator view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.view.requestLayout();
    }

    public ViewLayoutUpdater(ViewAnimator view) {
        this.view = view;
    }
}
