/*
 * Click handler that closes the profile actions dialog through its animated dismissal.
 */
package app.friend.profile;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ProfileActionsDialog dialog;

    public DismissClickListener(ProfileActionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissWithAnimation();
    }
}
