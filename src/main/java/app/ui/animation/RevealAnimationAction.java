/*
 * Deferred action that fades a FadeTransition's views back in. When invoked on an added fragment,
 * it can bring the view to the front and runs a linear animator from the fragment's current alpha
 * to 1. Each frame goes to a ProgressForwarder, and the end or cancel settles the promise through
 * AnimationEndPromiseListener.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

import app.animation.Interpolators;
import nl.komponents.kovenant.Deferred;

public final class RevealAnimationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final View view;

   public final FadeTransition fragment;

   public final boolean bringToFront;

   /**
    * May be null; AnimationEndPromiseListener checks it before settling.
    */
   public final Deferred promise;

   @Override
   public final Object invoke() {
      // If the fragment is not added, nothing runs and the promise is left unsettled.
      if (this.fragment.isAdded()) {
         if (this.bringToFront) {
            this.view.bringToFront();
         }

         FadeTransition fragment = this.fragment;
         ValueAnimator animator = ValueAnimator.ofFloat(fragment.currentAlpha, 1.0F);
         // Waits 175 ms and then animates for 175 ms, so the views are fully visible 350 ms after
         // start.
         animator.setStartDelay(175L);
         animator.setDuration(175L);
         animator.setInterpolator(Interpolators.LINEAR);
         animator.addUpdateListener(new ProgressForwarder(animator, this));
         animator.addListener(new AnimationEndPromiseListener(this));
         animator.start();
         fragment.animator = animator;
      }

      return kotlin.Unit.INSTANCE;
   }

   public RevealAnimationAction(View view, FadeTransition fragment, boolean bringToFront, Deferred promise) {
      super(0);
      this.view = view;
      this.fragment = fragment;
      this.bringToFront = bringToFront;
      this.promise = promise;
   }
}
