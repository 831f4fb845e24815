/*
 * Forgets the presenter's current dialog once it is dismissed, reaching the presenter through the
 * CreateDialogAction that created this listener.
 */
package app.async;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final NotificationPresenter.CreateDialogAction owner;

    public DialogDismissListener(NotificationPresenter.CreateDialogAction dialogController) {
        this.owner = dialogController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.presenter.dialog = null;
    }
}
