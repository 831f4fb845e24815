/*
 * Clears the avatar view's background slide state when the background animation finishes or is
 * cancelled, and turns the current background drawable back into a plain rectangle. Start and
 * repeat need no action.
 */
package com.sellerex.id.view;

import android.animation.Animator;
import android.graphics.drawable.GradientDrawable;

public final class AvatarBackgroundAnimationListener implements Animator.AnimatorListener {
    public final AvatarView avatarView;

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    public AvatarBackgroundAnimationListener(AvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Cancel and end do the same reset, so an interrupted slide leaves the same state as a
        // finished one.
        this.avatarView.bgAnimationState = AvatarView.SlideDirection.NONE;
        GradientDrawable currentBackground = this.avatarView.currentBackground;
        // The background may not exist yet; then only the state is reset.
        if (currentBackground != null) {
            currentBackground.setShape(GradientDrawable.RECTANGLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.avatarView.bgAnimationState = AvatarView.SlideDirection.NONE;
        GradientDrawable currentBackground = this.avatarView.currentBackground;
        if (currentBackground != null) {
            currentBackground.setShape(GradientDrawable.RECTANGLE);
        }
    }
}
