/*
 * Frame layout that shows one child at a time, chosen by index or by view. On a switch, the old
 * child fades out over 100 ms and the new one fades in after a 100 ms delay. A 200 ms animator
 * runs alongside, and onMeasure uses its fraction to move the measured height from the height
 * before the switch to the new child's height. The add and remove overrides keep displayedChild
 * pointing at a valid child. Emptying the view resets the index so that the next child shown
 * appears without animation.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.progress.HideOnEndListener;
import app.progress.ViewAnimatorEndListener;
import app.progress.ViewLayoutUpdater;

import kotlin.math.MathKt;

public class ViewAnimator extends FrameLayout {
    /**
     * True until a child is shown, and while it is true the next switch skips all animation.
     */
    public boolean firstLayoutPending;
    public ValueAnimator transitionAnimator;
    /**
     * Height of this view when the current transition started. onMeasure reads it.
     */
    public int transitionStartHeight;

    // Cross-fades to the chosen child and animates the height change, except on the first layout
    private final void setDisplayedChild(int whichChild) {
        // Out-of-range indexes wrap around: with 3 children, 3 becomes 0 and -1 becomes 2.
        this.displayedChild = whichChild;
        if (whichChild >= this.getChildCount()) {
            this.displayedChild = 0;
        } else if (whichChild < 0) {
            this.displayedChild = this.getChildCount() - 1;
        }

        int displayed = this.displayedChild;
        // Read before the loop, because showing the child clears the flag.
        boolean animate = !this.firstLayoutPending;
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = this.getChildAt(index);
            if (index == displayed) {
                if (animate) {
                    // setListener(null) drops a listener left on the child by an earlier fade-out,
                    // and the 100 ms delay waits for the fade-outs to finish.
                    child.animate().setDuration(100L).alpha(1.0F).setListener(null).setStartDelay(100L).start();
                } else {
                    child.animate().cancel();
                    child.setAlpha(1.0F);
                }

                child.setVisibility(View.VISIBLE);
                this.firstLayoutPending = false;
            } else {
                // Only visible children fade out, and the rest are hidden at once.
                if (animate && child.getVisibility() == View.VISIBLE) {
                    child.animate().setDuration(100L).alpha(0.0F).setListener(new HideOnEndListener(child)).start();
                    continue;
                }

                child.animate().cancel();
                child.setAlpha(0.0F);
                child.setVisibility(View.GONE);
            }
        }

        // A running transition is cancelled so that only one animator drives onMeasure.
        ValueAnimator previousAnimator = this.transitionAnimator;
        if (previousAnimator != null) {
            previousAnimator.cancel();
        }

        this.transitionAnimator = null;
        if (animate) {
            this.transitionStartHeight = this.getHeight();
            ValueAnimator heightAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            heightAnimator.setDuration(200L);
            heightAnimator.addUpdateListener(new ViewLayoutUpdater(this));
            heightAnimator.addListener(new ViewAnimatorEndListener(this));
            heightAnimator.start();
            this.transitionAnimator = heightAnimator;
        }

    }

    private final int getDisplayedChild() {
        return this.displayedChild;
    }

    public final View getCurrentView() {
        return this.getChildAt(this.displayedChild);
    }

    public final void setCurrentView(View view) {
        Number number = this.indexOfChild(view);
        boolean found = number.intValue() > -1;
        if (!found) {
            number = null;
        }

        if (number != null) {
            this.setDisplayedChild(number.intValue());
        }

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setVisibility(this.getChildCount() == 1 ? View.VISIBLE : View.GONE);
        int displayed = this.displayedChild;
        // An insert at or before the shown index shifts that index up so the same view stays
        // shown, while appending passes -1 and changes nothing. Example: the first child added at
        // index 0 gives 0 + 1, which wraps back to 0.
        if (index >= 0 && displayed >= index) {
            this.setDisplayedChild(displayed + 1);
        }

    }

    @Override
    public void removeView(View view) {
        int index = this.indexOfChild(view);
        if (index >= 0) {
            this.removeViewAt(index);
        }

    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        int childCount = this.getChildCount();
        // If the shown child was past the new end, the new last child is shown. If the shown child
        // was the one removed, the child now at that index is shown.
        if (childCount == 0) {
            this.displayedChild = 0;
            this.firstLayoutPending = true;
        } else {
            int displayed = this.displayedChild;
            if (displayed >= childCount) {
                this.setDisplayedChild(childCount - 1);
            } else if (displayed == index) {
                this.setDisplayedChild(displayed);
            }
        }

    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        this.displayedChild = 0;
        this.firstLayoutPending = true;
    }

    /**
     * Routed through removeView so the index bookkeeping also runs for in-layout removals.
     */
    @Override
    public void removeViewInLayout(View view) {
        this.removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (this.getChildCount() == 0) {
            this.displayedChild = 0;
            this.firstLayoutPending = true;
        } else {
            int displayed = this.displayedChild;
            // Example: with 4 children and index 2 shown, removing 2 children starting at 1 leaves
            // 2 children, and index 2 wraps to 0.
            if (displayed >= start && displayed < start + count) {
                this.setDisplayedChild(displayed);
            }
        }

    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        this.removeViews(start, count);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Cancelling lets the next measure use the current child's height directly.
        ValueAnimator animator = this.transitionAnimator;
        if (animator != null) {
            animator.cancel();
        }

        this.transitionAnimator = null;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        View currentView = this.getCurrentView();
        // With no children, getChildAt returns null and the height is 0. The width is left as the
        // base class measured it.
        int endHeight = currentView != null ? currentView.getMeasuredHeight() : 0;
        ValueAnimator animator = this.transitionAnimator;
        int height = endHeight;
        if (animator != null) {
            // Example: a start height of 300, an end height of 100 and a fraction of 0.25 give 300
            // - 200 × 0.25 = 250.
            float fraction = animator.getAnimatedFraction();
            int startHeight = this.transitionStartHeight;
            // Height moves from the old child's height towards the new one's while the transition runs
            height = MathKt.roundToInt((float) startHeight + (float) (endHeight - startHeight) * fraction);
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return android.widget.ViewAnimator.class.getName();
    }

    /**
     * The baseline follows the shown child, so baseline alignment matches what is visible.
     */
    @Override
    public int getBaseline() {
        View currentView = this.getCurrentView();
        return currentView != null ? currentView.getBaseline() : super.getBaseline();
    }

    public ViewAnimator(Context context) {
        this(context, null);
    }

    public ViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstLayoutPending = true;
    }

    public int displayedChild;
}
