/*
 * Animates the head view's width each frame, from the width captured at the start toward the
 * current body width. The target is read again on every frame, and a frame with no known body
 * width leaves the head unchanged.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.ViewGroup;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.math.MathKt;

public final class HeadWidthUpdater implements AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    Number bodyWidthValue = MainActivity.getBodyWidth(this.host.activity);
    if (bodyWidthValue != null) {
      int bodyWidth = bodyWidthValue.intValue();
      ViewGroup.LayoutParams params = this.host.activity.findCachedView(R.id.head).getLayoutParams();
      // For example, start 300, body 900, fraction 0.5 gives 300 + 600 × 0.5 = 600.
      params.width = MathKt.roundToInt(startWidth + (bodyWidth - startWidth) * this.animator.getAnimatedFraction());
      (this.host.activity.findCachedView(R.id.head)).requestLayout();
    }
  }

  public HeadWidthUpdater(ValueAnimator animator, int startWidth, PanelLayoutAction host) {
    this.animator = animator;
    this.startWidth = startWidth;
    this.host = host;
  }

  public final ValueAnimator animator;
  public final int startWidth;
  public final PanelLayoutAction host;
}
