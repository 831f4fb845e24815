/*
 * Asks the avatar view to redraw on each frame of the value animator it is attached to, so every
 * animated step shows on screen.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;

public final class AvatarAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AvatarView avatarView;

    public AvatarAnimationUpdateListener(AvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.avatarView.invalidate();
    }
}
