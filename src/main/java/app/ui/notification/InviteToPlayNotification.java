/*
 * Card for an invite to play, using the shared custom layout with the logo and button hidden. Both
 * the game icon and the message depend on invite.game. The icon key is built from it at bind time,
 * and the localized game name is fetched asynchronously and passed to GameIconLoader with a weak
 * reference to the message view. onBecameFront records one analytics event each time the card
 * reaches the front.
 */
package app.ui.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.identity.model.IdNotification;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

/**
 * Card for an invite to play: "player invites you to play game", with the game's icon.
 */
public final class InviteToPlayNotification extends NotificationDialog.NotificationViewHolder
{
    public final NotificationDialog dialog;
    public final IdNotification.VisibleNotification.InviteToPlay invite;

    public InviteToPlayNotification(NotificationDialog dialog, IdNotification.VisibleNotification.InviteToPlay invite)
    {
        super(invite);
        this.dialog = dialog;
        this.invite = invite;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.dialog_notification_custom, container, false);
    }

    @Override
    public final void bindView(View view)
    {
        // For a game value g, the key is AppIcon_g.png.
        LocalizedViews.bindSrcKey((ImageView) view.findViewById(R.id.gameIconView), "AppIcon_" + invite.game + ".png", false, 2);
        ((ImageView) view.findViewById(R.id.logoImageView)).setVisibility(View.GONE);
        view.findViewById(R.id.button).setVisibility(View.GONE);
        LocalizedViews.setTextKeyTimeAgo((TextView) view.findViewById(R.id.timestampTextView), invite.issuedAt);
        TextView message = view.findViewById(R.id.messageTextView);
        // The message view is held weakly, so a string that arrives after the card is gone does
        // not keep the view alive.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync("game_name_" + invite.game, new GameIconLoader(new WeakReference<>(message), invite.name, invite.game));
    }

    @Override
    public final void onBecameFront()
    {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Invite To Play Notification", "show", null, null, false, 28);
    }
}
