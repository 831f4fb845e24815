/*
 * Click handler for a custom notification's action button. It logs a click with the message key in
 * the category and the button name as label. It then starts fading the card out and opens the
 * notification's link from the dialog's activity.
 */
package app.ui.notification;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

public final class ActionClickListener implements View.OnClickListener
{
    public final CustomNotificationViewHolder holder;

    public ActionClickListener(CustomNotificationViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Custom Notification " + holder.custom.messageKey, "click", holder.custom.name, null, false, 24);
        holder.dialog.fadeOutNotification(holder);

        UiHelpersKt.openUrl(holder.dialog.activity, holder.custom.link);
    }
}
