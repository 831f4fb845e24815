/*
 * Slides a fragment's view back to its rest position over 350 ms, after first offsetting it half a
 * width to the opposite side if it is already at rest. It does nothing once the fragment is
 * detached.
 */
package app.ui.animation;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.animation.Interpolators;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewSlideInAction extends Lambda<Unit> implements Function0<Unit> {
  @Override
  public final Unit invoke() {
    if (this.fragment.isAdded()) {
      float mult;
      if (ViewCompat.getLayoutDirection(this.view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
        mult = -1.0f;
      } else {
        mult = 1.0f;
      }

      // A view already displaced keeps its position and animates from there. A view at rest with
      // width 400 starts at −200 in left-to-right layout and at +200 in right-to-left layout.
      if (this.view.getTranslationX() == 0.0f) {
        this.view.setTranslationX(-0.5f * mult * (float) this.view.getWidth());
      }

      view.setAlpha(1.0f);

      // view.animate() returns the same ViewPropertyAnimator for a view each time, so the listener
      // is cleared to keep one left by ShowPanelAction from hiding the dimmer again.
      ViewPropertyAnimator animator = view.animate()
        .setStartDelay(0)
        .setDuration(350)
        .setInterpolator(Interpolators.EASE_IN_OUT)
        .translationX(0.0f)
        .setListener(null);
      // The update listener is cleared for the same reason, so the elevation is not driven during
      // this slide.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        animator.setUpdateListener(null);
      }
      animator.start();
    }
    return Unit.INSTANCE;
  }

  public ViewSlideInAction(View view, SlideAnimationFragment fragment) {
    super(0);
    this.view = view;
    this.fragment = fragment;
  }

  public final View view;
  public final SlideAnimationFragment fragment;
}
