/*
 * Loops an animator set by restarting it from its end callback for as long as the progress bar
 * stays attached.
 */
package com.sellerex.id.view;

import android.animation.Animator;
import android.animation.AnimatorSet;

public final class ProgressBarLoopListener
  implements Animator.AnimatorListener
{
  /**
   * Once set it is never cleared, so after one cancel this listener stops restarting the set for
   * good.
   */
  public boolean cancelled;
  public final AnimatorSet animatorSet;
  public final ProgressBar progressBar;
  
  public ProgressBarLoopListener(AnimatorSet animatorSet, ProgressBar progressBar)
  {
    this.animatorSet = animatorSet;
    this.progressBar = progressBar;
  }
  
  @Override
  public final void onAnimationCancel(Animator animator)
  {
    // Cancelling an animator also delivers an end callback, and this flag keeps that end callback
    // from restarting the set.
    this.cancelled = true;
  }
  
  // Restarts the animation while the progress bar is attached and the animation was not cancelled.
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    if ((this.progressBar.attached) && (!this.cancelled)) {
      this.animatorSet.start();
    }
  }
  
  @Override
  public final void onAnimationRepeat(Animator animator) {}
  
  @Override
  public final void onAnimationStart(Animator animator) {}
}
