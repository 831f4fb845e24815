package app.ui.animation;

import android.animation.Animator;

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.ap;

/**
 * Settles a promise from an animator: cancel rejects it, end resolves it with true.
 */
public final class AnimationResultListener implements Animator.AnimatorListener {
   public final ap promise;

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   public AnimationResultListener(float startFraction, float endFraction, FadeTransition fragment, boolean hideOnEnd, ap promise) {
      this.promise = promise;
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      this.promise.f((Throwable)(new CancelException()));
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // A promise settled already, for example by cancel, throws here; the exception is ignored.
      try {
         this.promise.e(true);
      } catch (IllegalStateException ignored) {
      }

   }
}
