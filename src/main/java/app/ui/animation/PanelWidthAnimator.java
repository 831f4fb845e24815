/*
 * Update listener that resizes the activity's panel layout between two widths by linear
 * interpolation on the animator's progress.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellerex.id.R;

import kotlin.math.MathKt;

public final class PanelWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final PanelLayoutAction panel;
    public final int startWidth;
    public final int endWidth;

    @Override
    public final void onAnimationUpdate(ValueAnimator updatedAnimator) {
        FrameLayout panelLayout = (FrameLayout)this.panel.activity.findCachedView(R.id.panel);
        ViewGroup.LayoutParams layoutParams = panelLayout.getLayoutParams();
        int startWidth = this.startWidth;
        // The width is round(start + (end − start) × fraction). For example, a start of 300, an
        // end of 500 and fraction 0.5 give 400. Changing LayoutParams alone does not resize the
        // view, so requestLayout is called next.
        layoutParams.width = MathKt.roundToInt((float)startWidth + (float)(this.endWidth - startWidth) * this.animator.getAnimatedFraction());
        ((FrameLayout)this.panel.activity.findCachedView(R.id.panel)).requestLayout();
    }

    public PanelWidthAnimator(ValueAnimator animator, PanelLayoutAction panel, int startWidth, int endWidth) {
        this.animator = animator;
        this.panel = panel;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
    }
}
