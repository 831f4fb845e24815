/*
 * Requests one more layout of the ViewAnimator when an animation ends. onAnimationEnd runs after a
 * normal finish and after a cancel, so this happens in both cases.
 */
package app.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sellerex.id.view.ViewAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class ViewAnimatorEndListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final ViewAnimator view;

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        this.view.requestLayout();
    }

    public ViewAnimatorEndListener(ViewAnimator view) {
        super();
        this.view = view;
    }
}
