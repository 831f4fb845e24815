/*
 * Slides a fragment's panel in from off-screen over a dimmer that fades in. invoke prepares the
 * dimmer and the view, then starts a 350 ms ease-in-out slide. During the slide, ElevationUpdater
 * raises the view's elevation, and DimmerHideListener hides the dimmer and flattens the view when
 * the slide ends. Both helpers get this action so they can read view and fragment.
 */
package app.ui.animation;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.core.UiHelpersKt;
import app.animation.Interpolators;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowPanelAction extends Lambda<Unit> implements Function0<Unit> {
  @Override
  public final Unit invoke() {
    // Nothing is done once the fragment is detached.
    if (this.fragment.isAdded()) {
      MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
      if (activity != null) {
        View dimmer = activity.findCachedView(R.id.body_dimmer);
        if (dimmer != null) {
          dimmer.setVisibility(View.VISIBLE);
          // The dimmer is brought to the front before the view, so the view finishes on top of it.
          dimmer.bringToFront();
          dimmer.setAlpha(0f);
          dimmer.animate()
            .setStartDelay(0)
            .setDuration(350)
            .setInterpolator(Interpolators.EASE_IN_OUT)
            .alpha(1f);
        }
      }

      boolean isRtl = ViewCompat.getLayoutDirection(this.view) == ViewCompat.LAYOUT_DIRECTION_RTL;

      view.bringToFront();

      // start fully off-screen on the leading side
      float mult = isRtl ?  -1f : 1f;
      // A 400-pixel-wide view starts at +400 in left-to-right layout and at −400 in right-to-left
      // layout.
      this.view.setTranslationX(mult * (float) this.view.getWidth());

      view.setAlpha(1.0f);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Elevation starts flat so that ElevationUpdater can raise it from 0.
        this.view.setElevation(0.0f);
      }

      ViewPropertyAnimator animator = view.animate()
        .setStartDelay(0)
        .setDuration(350)
        .setInterpolator(Interpolators.EASE_IN_OUT)
        .translationX(0.0f)
        .setListener(new DimmerHideListener(this));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        animator.setUpdateListener(new ElevationUpdater(this));
      }
      animator.start();
    }
    return Unit.INSTANCE;
  }

  public ShowPanelAction(View view, SlideAnimationFragment fragment) {
    super(0);
    this.view = view;
    this.fragment = fragment;
  }

  public final View view;
  public final SlideAnimationFragment fragment;
}
