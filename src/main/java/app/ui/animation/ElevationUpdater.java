/*
 * Raises the sliding panel's elevation in step with the animation, from 0 to 8 pixels; for
 * example, fraction 0.5 gives 4.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

public final class ElevationUpdater implements AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    this.showAction.view.setElevation(8.0f * animator.getAnimatedFraction());
  }

  public ElevationUpdater(ShowPanelAction action) {
    this.showAction = action;
  }

  public final ShowPanelAction showAction;
}
