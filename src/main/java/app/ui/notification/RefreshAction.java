/*
 * Function object that ignores its argument and calls onReset on its captured holder, the same
 * action showNotification wires to a tap.
 */
package app.ui.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda implements Function1 {
    public final NotificationDialog.NotificationViewHolder holder;

    @Override
    public final Object invoke(Object message) {
        this.holder.onReset();
        return Unit.INSTANCE;
    }

    public RefreshAction(NotificationDialog.NotificationViewHolder holder) {
        super(1);
        this.holder = holder;
    }
}
