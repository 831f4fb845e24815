/*
 * Maps an animator's progress to an alpha between startFraction and endFraction and applies it to
 * a FadeTransition on each frame through setViewsAlpha, passing hideOnEnd along.
 */
package app.ui.animation;

import android.animation.ValueAnimator;

import nl.komponents.kovenant.Deferred;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final ValueAnimator animator;
   public final float startFraction;
   public final float endFraction;
   public final FadeTransition fragment;
   public final boolean hideOnEnd;

   public ProgressUpdateListener(ValueAnimator animator, float startFraction, float endFraction, FadeTransition fragment, boolean hideOnEnd, Deferred promise) {
      this.animator = animator;
      this.startFraction = startFraction;
      this.endFraction = endFraction;
      this.fragment = fragment;
      this.hideOnEnd = hideOnEnd;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      FadeTransition fragment = this.fragment;
      // Runs at twice the animator's pace, clamped to [0, 1].
      float progress = (this.endFraction - this.startFraction) * (this.animator.getAnimatedFraction() * 2.0F);
      float start = this.startFraction;
      progress += start;
      if (Float.compare(progress, 0.0F) < 0) {
         progress = 0.0F;
      } else if (Float.compare(progress, 1.0F) > 0) {
         progress = 1.0F;
      }

      fragment.setViewsAlpha(progress, this.hideOnEnd);
   }
}
