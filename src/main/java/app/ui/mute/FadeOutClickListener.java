/*
 * Close-button handler for the mute dialog that ignores the clicked view and fades out the dialog
 * root it was built with; the dismiss follows that fade.
 */
package app.ui.mute;

import android.view.View;

public final class FadeOutClickListener implements View.OnClickListener
{
    public final MuteInvitesDialog dialog;
    public final View view;

    public FadeOutClickListener(MuteInvitesDialog dialog, View view)
    {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.fadeOut(view);
    }
}
