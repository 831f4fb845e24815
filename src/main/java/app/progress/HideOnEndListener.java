/*
 * Sets a view to GONE when an animation finishes normally, but leaves it visible when the
 * animation was cancelled.
 */
package app.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HideOnEndListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final View child;

    public HideOnEndListener(View child) {
        super();
        this.child = child;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so this flag is what skips the hide.
        // The flag is never reset, so after one cancel this listener never hides the view.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        if(!this.cancelled) {
            View child = this.child;
            Intrinsics.checkExpressionValueIsNotNull(child, "child");
            child.setVisibility(View.GONE);
        }
    }
}
