/*
 * Animates the panel's top margin toward the activity's top offset and the head background's
 * corner radius toward the computed shadow width. Both use the same animated fraction, and both
 * targets are read again on every frame, then a layout is requested.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.ViewGroup;

import app.async.ViewExtensions;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.math.MathKt;

public final class PanelTopMarginUpdater implements AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    ViewGroup.MarginLayoutParams portraitLayoutParams = ViewExtensions.getMarginLayoutParams(host.activity.findCachedView(R.id.panel));
    if (portraitLayoutParams != null) {
      // For example, start 40, top offset 100, fraction 0.5 gives 70.
      portraitLayoutParams.topMargin = MathKt.roundToInt(startMargin + (host.activity.getTopOffset() - startMargin) * this.animator.getAnimatedFraction());
    }
    // For example, start radius 0, shadow width 16, fraction 0.25 gives 4.
    host.activity.getHeadBackground2().setCornerRadius(startOffset + (MainActivity.computeShadowWidth(host.activity) - startOffset) * this.animator.getAnimatedFraction());
    (host.activity.findCachedView(R.id.panel)).requestLayout();
  }

  public PanelTopMarginUpdater(ValueAnimator animator, int startMargin, float startOffset, PanelLayoutAction host) {
    this.animator = animator;
    this.startMargin = startMargin;
    this.startOffset = startOffset;
    this.host = host;
  }

  public final ValueAnimator animator;
  public final int startMargin;
  public final float startOffset;
  public final PanelLayoutAction host;
}
