package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.ap;

/**
 * Settles the reveal promise: a cancelled animation rejects it, a finished one resolves it with
 * true.
 */
public final class AnimationEndPromiseListener extends AnimatorListenerAdapter {
   public final RevealAnimationAction owner;

   public AnimationEndPromiseListener(RevealAnimationAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      ap promise = this.owner.promise;
      if (promise != null) {
         promise.f((Throwable)(new CancelException()));
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // Resolving an already settled promise throws IllegalStateException, which is ignored so a
      // late end event does nothing.
      try {
         ap promise = this.owner.promise;
         if (promise != null) {
            promise.e(true);
         }
      } catch (IllegalStateException ignored) {
      }

   }
}
