/*
 * Settles the promise held by a RevealAnimationAction when its animator stops. A cancel rejects it
 * with a CancelException, and a normal end resolves it with true.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.Deferred;

public final class AnimationEndPromiseListener extends AnimatorListenerAdapter {
   public final RevealAnimationAction owner;

   public AnimationEndPromiseListener(RevealAnimationAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      // The owner's promise may be null, in which case the cancel is not reported to anyone.
      Deferred promise = this.owner.promise;
      if (promise != null) {
         promise.reject(new CancelException());
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // Android calls onAnimationEnd after onAnimationCancel too, so resolve can reach a promise
      // that was already rejected; any IllegalStateException from it is dropped.
      try {
         Deferred promise = this.owner.promise;
         if (promise != null) {
            promise.resolve(true);
         }
      } catch (IllegalStateException ignored) {
      }

   }
}
