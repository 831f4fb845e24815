/*
 * Settles a Deferred from plain Animator callbacks: cancelling rejects it with a CancelException
 * and ending resolves it with true, while start and repeat do nothing.
 */
package app.ui.animation;

import android.animation.Animator;

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.Deferred;

public final class AnimationResultListener implements Animator.AnimatorListener {
   /**
    * Must be non-null, since both settling callbacks call it without a check.
    */
   public final Deferred promise;

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   public AnimationResultListener(float startFraction, float endFraction, FadeTransition fragment, boolean hideOnEnd, Deferred promise) {
      this.promise = promise;
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      this.promise.reject(new CancelException());
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // After a cancel Android still calls onAnimationEnd, so resolve may hit an already rejected
      // promise; an IllegalStateException from it is ignored.
      try {
         this.promise.resolve(true);
      } catch (IllegalStateException ignored) {
      }

   }
}
