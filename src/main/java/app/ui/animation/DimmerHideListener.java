/*
 * Finishes a panel slide-in started by ShowPanelAction: when the slide ends normally, it hides the
 * body dimmer and flattens the panel's elevation.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

public final class DimmerHideListener extends AnimatorListenerAdapter {
  @Override
  public final void onAnimationCancel(Animator animation) {
    // Android calls onAnimationEnd after onAnimationCancel, so this flag stops a cancelled slide
    // from hiding the dimmer.
    this.cancelled = true;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    if (!this.cancelled) {
      MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this.showAction.fragment);
      if (activity != null) {
        View dimmer = activity.findCachedView(R.id.body_dimmer);
        if (dimmer != null) {
          dimmer.setVisibility(View.INVISIBLE);
        }
      }
      // View elevation exists only from Lollipop on; this undoes the lift that ElevationUpdater
      // applied during the slide.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.showAction.view.setElevation(0.0f);
      }
    }
  }

  public DimmerHideListener(ShowPanelAction action) {
    this.showAction = action;
  }

  public boolean cancelled;
  public final ShowPanelAction showAction;
}
