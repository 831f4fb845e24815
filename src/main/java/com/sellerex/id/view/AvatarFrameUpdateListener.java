/*
 * Invalidates the avatar view on each animator frame so the view is drawn again with the latest
 * animated value.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;

public final class AvatarFrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AvatarView avatarView;

    public AvatarFrameUpdateListener(AvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.avatarView.invalidate();
    }
}
