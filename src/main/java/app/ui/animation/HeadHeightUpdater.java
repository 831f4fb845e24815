/*
 * Animates the head view's height each frame, from the height captured when the animation started
 * toward the body height. The target is read again on every frame, so a body height that changes
 * mid-animation is followed.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.ViewGroup;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.math.MathKt;

public final class HeadHeightUpdater implements AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    Number bodyHeight = MainActivity.getBodyHeight(this.host.activity);
    // When no body height is known, the frame is skipped and the head keeps its last height.
    if (bodyHeight != null) {
      int height = bodyHeight.intValue();
      ViewGroup.LayoutParams params = (this.host.activity.findCachedView(R.id.head)).getLayoutParams();
      // Linear blend: start 200, body 600, fraction 0.25 gives 200 + 400 × 0.25 = 300.
      params.height = MathKt.roundToInt(startHeight + (height - startHeight) * this.animator.getAnimatedFraction());
      (this.host.activity.findCachedView(R.id.head)).requestLayout();
    }
  }

  public HeadHeightUpdater(ValueAnimator animator, int startHeight, PanelLayoutAction host) {
    this.animator = animator;
    this.startHeight = startHeight;
    this.host = host;
  }

  public final ValueAnimator animator;
  public final int startHeight;
  public final PanelLayoutAction host;
}
