/*
 * Card for a custom notification shown inside NotificationDialog. createView inflates the layout,
 * and bindView fills in the icon, logo, message, timestamp and optional action button.
 * onBecameFront logs a show event. The name field decides which path opens the link: with a name
 * the button does it through ActionClickListener, and without one onReset does it directly.
 */
package app.ui.notification;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.FontHelper;
import app.async.ViewExtensions;
import app.identity.model.IdNotification;
import app.sound.SoundManager;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class CustomNotificationViewHolder extends NotificationDialog.NotificationViewHolder
{
    public final NotificationDialog dialog;
    public final IdNotification.VisibleNotification.Custom custom;

    public CustomNotificationViewHolder(NotificationDialog dialog, IdNotification.VisibleNotification.Custom custom)
    {
        super(custom);
        this.dialog = dialog;
        this.custom = custom;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated against the container for layout params but not attached to it.
        return inflater.inflate(R.layout.dialog_notification_custom, container, false);
    }

    @Override
    public final void bindView(View view)
    {
        ConstraintLayout dialogContainer = view.findViewById(R.id.dialogContainer);
        UiHelpersKt.addDropShadow$default(dialogContainer, 0, 0.0f, 0.0f, 0.0f, null, 31, null);

        ImageView gameIconView = view.findViewById(R.id.gameIconView);
        String iconKey = custom.subtitle;
        // The subtitle is used as the icon image key. When it is null a per-game key is built from
        // AppIcon_ plus the configured game name plus .png.
        LocalizedViews.bindSrcKey(gameIconView, iconKey == null ? "AppIcon_" + SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame() + ".png" : iconKey, false, 2);

        ImageView logoImageView = view.findViewById(R.id.logoImageView);
        LocalizedViews.bindSrcKey(logoImageView, custom.logoImageKey, false, 2);

        TextView message = view.findViewById(R.id.messageTextView);
        {
            FontHelper.applyFont$default(message, null, 1);

            LocalizedViews.setTextKey(message, custom.messageKey, null, 2);

            // Direction follows the configured right-to-left setting rather than the text itself.
            message.setTextDirection(SupercellId.INSTANCE.getSharedServices$supercellId_release().config.isRTL() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        }

        TextView timestamp = view.findViewById(R.id.timestampTextView);
        {
            FontHelper.applyFont$default(timestamp, null, 1);

            // Shows issuedAt as a relative time.
            LocalizedViews.setTextKeyTimeAgo(timestamp, custom.issuedAt);
        }

        // No name means no action button, so the card itself acts through onReset.
        if (custom.name == null)
        {
            WidthAdjustingMultilineButton button = view.findViewById(R.id.button);
            button.setVisibility(View.GONE);
        }
        else
        {
            WidthAdjustingMultilineButton button = view.findViewById(R.id.button);
            {
                FontHelper.applyFont(button, "fonts/SupercellTextAndroid_ACorp_Bd.ttf");

                LocalizedViews.setTextKey(button, custom.name, null, 2);

                SoundManager.SoundEffect buttonSound = SoundManager.SoundEffect.BUTTON_01;
                ViewExtensions.setTouchFeedback(button, 0, 0);

                // A click logs the action, fades this card out and opens the link.
                button.setOnClickListener(new ActionClickListener(CustomNotificationViewHolder.this));
            }
        }
    }

    @Override
    public final void onBecameFront()
    {
        // Logged each time the card comes to the front, with no label.
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Custom Notification " + custom.messageKey, "show", null, null, false, 28);
    }

    @Override
    public final void onReset()
    {
        // Only cards without a button respond here; with a button, onReset does nothing and the
        // link opens only through ActionClickListener.
        if (custom.name == null)
        {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
            // The label Notification tells this path apart from a button click, which uses the
            // button name.
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Custom Notification " + custom.messageKey, "click", "Notification", null, false, 24);
            dialog.fadeOutNotification(this);

            UiHelpersKt.openUrl(dialog.activity, custom.link);
        }
    }
}
