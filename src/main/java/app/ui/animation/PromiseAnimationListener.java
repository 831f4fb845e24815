/*
 * Bridges an animator to a Kovenant Deferred: a cancel rejects it with a CancelException, and a
 * normal end resolves it with true.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.Deferred;

public final class PromiseAnimationListener extends AnimatorListenerAdapter {
  @Override
  public final void onAnimationCancel(Animator animation) {
    Deferred target = deferred;
    target.reject(new CancelException());
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Android calls onAnimationEnd after onAnimationCancel as well, so on a cancelled animation
    // this resolve meets a deferred that is already rejected.
    try {
      this.deferred.resolve(Boolean.valueOf(true));
    } catch (IllegalStateException e) {
      // promise was already settled
    }
  }

  public PromiseAnimationListener(Deferred deferred) {
    this.deferred = deferred;
  }

  public final Deferred deferred;
}
