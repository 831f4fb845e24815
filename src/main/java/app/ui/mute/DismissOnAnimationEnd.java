/*
 * Animator listener that dismisses the mute dialog when the animation it is attached to ends, so
 * fadeOut closes the dialog only once the view is fully transparent.
 */
package app.ui.mute;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DismissOnAnimationEnd extends AnimatorListenerAdapter
{
    public final MuteInvitesDialog dialog;

    public DismissOnAnimationEnd(MuteInvitesDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        dialog.dismiss();
    }
}
