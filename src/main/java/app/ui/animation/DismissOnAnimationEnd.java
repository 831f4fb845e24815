/*
 * Listener attached by dismissWithAnimation that removes the dialog once the fade-out animation
 * ends.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DismissOnAnimationEnd extends AnimatorListenerAdapter {
    public final AnimatedDialogFragment dialog;

    @Override
    public final void onAnimationEnd(Animator animation) {
        try {
            // Allows state loss because the animation can end after the activity has saved its
            // state. Any exception from the dismissal is swallowed.
            this.dialog.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }

    }

    public DismissOnAnimationEnd(AnimatedDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }
}
