/*
 * Finishes the host's activity when an animation ends.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;

import com.sellerex.id.ui.BuildPanelAnimator;

public final class FinishOnEndListener implements AnimatorListener {
  @Override
  public final void onAnimationCancel(Animator animation) {

  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Android also calls onAnimationEnd after a cancel, so a cancelled animation finishes the
    // activity too.
    this.host.activity.finish();
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {

  }

  @Override
  public final void onAnimationStart(Animator animation) {

  }

  /**
   * Only host is kept; the two animator arguments are not stored.
   */
  public FinishOnEndListener(BuildPanelAnimator host, ObjectAnimator firstAnimator, ObjectAnimator secondAnimator) {
    this.host = host;
  }

  public final BuildPanelAnimator host;
}
