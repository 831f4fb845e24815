/*
 * Hides the fast-scroll bubble once its animation stops, whether it finished or was cancelled, and
 * clears the fast scroller's reference to that animator.
 */
package com.sellerex.id.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class FastScrollBubbleAnimatorListener extends AnimatorListenerAdapter {
    public final FastScroll fastScroll;

    public FastScrollBubbleAnimatorListener(FastScroll fastScroll) {
        this.fastScroll = fastScroll;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        FrameLayout bubble = (FrameLayout) this.fastScroll.findCachedViewById(R.id.fastscroll_bubble);
        Intrinsics.checkExpressionValueIsNotNull(bubble, "fastscroll_bubble");
        // INVISIBLE hides the bubble but keeps its space in the layout.
        bubble.setVisibility(View.INVISIBLE);
        // Clearing the reference records that no bubble animation is running. Both ending paths do
        // it, so a cancelled animation is dropped as well.
        this.fastScroll.bubbleAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        FrameLayout bubble = (FrameLayout) this.fastScroll.findCachedViewById(R.id.fastscroll_bubble);
        Intrinsics.checkExpressionValueIsNotNull(bubble, "fastscroll_bubble");
        bubble.setVisibility(View.INVISIBLE);
        this.fastScroll.bubbleAnimator = null;
    }
}
