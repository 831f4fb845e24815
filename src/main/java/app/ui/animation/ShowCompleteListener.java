/*
 * Ends a panel animation: it rejects the deferred on cancel, and on end it hides the body dimmer,
 * flattens the view's elevation and resolves the deferred with true. There is no cancel flag, so
 * the end cleanup also runs after a cancel.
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

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.Deferred;

public final class ShowCompleteListener extends AnimatorListenerAdapter {
  @Override
  public final void onAnimationCancel(Animator animation) {
    Deferred target = deferred;
    target.reject(new CancelException());
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
    if (activity != null) {
      View dimmer = activity.findCachedView(R.id.body_dimmer);
      if (dimmer != null) {
        dimmer.setVisibility(View.INVISIBLE);
      }
    }

    // Elevation can only be set from Lollipop on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.view.setElevation(0.0f);
    }

    try {
      this.deferred.resolve(Boolean.valueOf(true));
    } catch (IllegalStateException e) {
      // promise was already settled
    }
  }

  public ShowCompleteListener(View view, SlideAnimationFragment fragment, Deferred deferred) {
    this.view = view;
    this.fragment = fragment;
    this.deferred = deferred;
  }

  public final View view;
  public final SlideAnimationFragment fragment;
  public final Deferred deferred;
}
