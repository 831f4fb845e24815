/*
 * Sets the avatar view's image slide state back to NONE when the image animation ends or is
 * cancelled. Start and repeat are ignored.
 */
package com.sellerex.id.view;

import android.animation.Animator;

public final class AvatarImageStateListener implements Animator.AnimatorListener {
    public final AvatarView avatarView;

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    public AvatarImageStateListener(AvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Cancel also resets, so an interrupted slide never leaves a stale direction behind.
        this.avatarView.imageAnimationState = AvatarView.SlideDirection.NONE;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.avatarView.imageAnimationState = AvatarView.SlideDirection.NONE;
    }
}
