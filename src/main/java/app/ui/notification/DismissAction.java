/*
 * Zero-argument function object that removes its captured view holder from its owning
 * NotificationDialog through removeNotification and returns Unit, so it can serve as a dismiss
 * callback.
 */
package app.ui.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissAction extends Lambda implements Function0 {
    public final NotificationDialog.NotificationViewHolder holder;
    public final NotificationDialog ownerDialog;

    @Override
    public final Object invoke() {
        NotificationDialog.removeNotification(this.ownerDialog, this.holder);
        return Unit.INSTANCE;
    }

    public DismissAction(NotificationDialog dialog, NotificationDialog.NotificationViewHolder holder) {
        super(0);
        this.ownerDialog = dialog;
        this.holder = holder;
    }
}
