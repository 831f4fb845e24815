/*
 * A frame whose measured height is its content's natural height times fraction, from 0 when closed
 * to 1 when open. setExpanded animates fraction toward the target over 300 ms, moving state
 * through EXPANDING or COLLAPSING to EXPANDED or COLLAPSED. interpolateViews stores each new
 * fraction, requests a layout and reports fraction and state to the listener.
 */
package com.sellerex.id.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.animation.Interpolators;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Frame that shows its content at a fraction of its full height, opening and closing it with an
 * animation. It starts closed.
 */
public final class ExpandableFrameLayout extends FrameLayout {

    public enum State { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }

    /**
     * Starts at 0, so a new frame measures zero height until it is opened.
     */
    public float fraction;
    public State state = State.COLLAPSED;
    public ValueAnimator animator;
    public Function2<? super Float, ? super State, Unit> onStateChangeListener;

    public ExpandableFrameLayout(Context context) {
        this(context, null);
    }

    public ExpandableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isExpanded() {
        // A frame that is still opening already counts as expanded, so a second setExpanded(true)
        // mid-animation returns early instead of restarting.
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public final void setOnStateChangeListener(Function2<? super Float, ? super State, Unit> listener) {
        this.onStateChangeListener = listener;
    }

    public final void setExpanded(boolean expanded) {
        if (expanded == isExpanded()) {
            return;
        }
        if (animator != null) {
            // The cancel fires onAnimationCancel and then onAnimationEnd on the old animator's
            // listener, which sees its cancelled flag and skips setting its end state, so that
            // state cannot overwrite the one set below.
            animator.cancel();
        }
        final State end = expanded ? State.EXPANDED : State.COLLAPSED;
        state = expanded ? State.EXPANDING : State.COLLAPSING;
        // Starting at the current fraction makes a reversal continuous: collapsing at 0.6 animates
        // 0.6 to 0 rather than jumping to 1 first, still over the full 300 ms.
        animator = ValueAnimator.ofFloat(fraction, expanded ? 1.0F : 0.0F);
        animator.setDuration(300L);
        animator.setInterpolator(Interpolators.EASE_IN_OUT);
        animator.addUpdateListener(new ExpandableFrameLayoutAnimatorListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    state = end;
                    interpolateViews(fraction);
                }
            }
        });
        animator.start();
    }

    /** With the default (mask bit 1) the frame toggles. */
    public static void setExpanded$default(ExpandableFrameLayout layout, boolean expanded, int mask) {
        // Mask bit 1 set means expanded was defaulted: mask 1 ignores the argument and flips the
        // current state, and mask 0 uses expanded as passed.
        layout.setExpanded((mask & 1) != 0 ? !layout.isExpanded() : expanded);
    }

    public final void interpolateViews(float fraction) {
        this.fraction = fraction;
        requestLayout();
        if (onStateChangeListener != null) {
            onStateChangeListener.invoke(fraction, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the content with an unspecified height gets its full natural height. The next
        // line scales it, so 400 px at fraction 0.5 becomes 200, rounded to a whole pixel.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.round(getMeasuredHeight() * fraction);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
