/*
 * Bridges an animation to a Kovenant Deferred: a cancelled animation rejects it with
 * CancelException, and a finished one resolves it with true.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import nl.komponents.kovenant.CancelException;
import nl.komponents.kovenant.Deferred;

public final class DeferredCancelListener extends AnimatorListenerAdapter {
    public final Deferred deferred;

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.deferred.reject(new CancelException());
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // After a cancel, Android also calls onAnimationEnd, and resolving an already rejected
        // deferred throws IllegalStateException. That exception is caught, so the rejection
        // stands.
        try {
            this.deferred.resolve(true);
        } catch (IllegalStateException ignored) {
        }

    }

    public DeferredCancelListener(Deferred deferred) {
        super();
        this.deferred = deferred;
    }
}
