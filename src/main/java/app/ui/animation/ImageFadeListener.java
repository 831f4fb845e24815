/*
 * Animator listener that gives an image view its final visibility when a fade ends; HeadFragment
 * attaches it to the code icon fades.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

public final class ImageFadeListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final ImageView view;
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

    public ImageFadeListener(ImageView view, float alpha, long startDelay, int endVisibility) {
        super();
        this.view = view;
        this.endVisibility = endVisibility;
    }
}
