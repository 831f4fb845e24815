/*
 * Animates the panel's left margin each frame, from the margin captured at the start toward the
 * activity's left offset, which is read again on every frame.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.ViewGroup;

import app.async.ViewExtensions;

import com.sellerex.id.R;

import kotlin.math.MathKt;

public final class PanelMarginUpdater implements AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    ViewGroup.MarginLayoutParams landscapeLayoutParams = ViewExtensions.getMarginLayoutParams(host.activity.findCachedView(R.id.panel));
    // Without margin layout params the margin is left as it is, but a layout is still requested.
    if (landscapeLayoutParams != null) {
      // For example, start 0, offset 120, fraction 0.5 gives 60.
      landscapeLayoutParams.leftMargin = MathKt.roundToInt(startMargin + (host.activity.getLeftOffset() - startMargin) * this.animator.getAnimatedFraction());
    }
    (host.activity.findCachedView(R.id.panel)).requestLayout();
  }

  public PanelMarginUpdater(ValueAnimator animator, int startMargin, PanelLayoutAction host) {
    this.animator = animator;
    this.startMargin = startMargin;
    this.host = host;
  }

  public final ValueAnimator animator;
  public final int startMargin;
  public final PanelLayoutAction host;
}
