/*
 * Animator listener that sets a view's final visibility when its fade ends; HeadFragment attaches
 * it to the tab bar control fades.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewFadeListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final View view;
    public final int endVisibility;

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after a cancel as well, so the end visibility is applied in
        // both cases.
        this.view.setVisibility(this.endVisibility);
    }

    public ViewFadeListener(View view, float alpha, long startDelay, int endVisibility) {
        super();
        this.view = view;
        this.endVisibility = endVisibility;
    }
}
