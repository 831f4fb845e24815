/*
 * Notification card for a received friend request, built on the shared custom notification layout.
 * bindView fills the card and either shows an answer already attached to the request or arms the
 * accept button. A click starts the accept call and gives one Deferred to the card's UI callbacks,
 * to handlers tied to the activity, and to a delayed TimeoutRunnable, all of which hold weak
 * references.
 */
package app.ui.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.Either;
import app.identity.model.IdNotification;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * Card for a friend request: the sender's name and an accept button. The answer is shown on the
 * card; a request that comes back after the card timed out is shown again as a new card.
 */
public final class FriendRequestNotification extends NotificationDialog.NotificationViewHolder
{
    public final NotificationDialog dialog;
    public final IdNotification.VisibleNotification.FriendRequestCreated request;
    /**
     * Set only when the answer is a success (Left); nothing here resets it.
     */
    public boolean accepted;

    public FriendRequestNotification(NotificationDialog dialog, IdNotification.VisibleNotification.FriendRequestCreated request)
    {
        super(request);
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.dialog_notification_custom, container, false);
    }

    @Override
    public final void bindView(View view)
    {
        ((ImageView) view.findViewById(R.id.gameIconView)).setVisibility(View.GONE);
        LocalizedViews.bindSrcKey((ImageView) view.findViewById(R.id.logoImageView), "AccountIcon.png", false, 2);
        ((TextView) view.findViewById(R.id.messageTextView)).setText(request.name);
        LocalizedViews.setTextKey((TextView) view.findViewById(R.id.timestampTextView), "account_friend_profile_status_pending_invite_received", null, 2);
        WidthAdjustingMultilineButton button = view.findViewById(R.id.button);
        // A request that already carries an answer, such as one shown again after a time-out, gets
        // that answer at once and no click listener.
        if (request.result != null)
        {
            showResult(view, request.result);
            return;
        }
        LocalizedViews.setTextKey(button, "account_friend_profile_dialog_pending_received_ok", null, 2);
        button.setOnClickListener(new AcceptClickListener(this));
    }

    @Override
    public final void onBecameFront()
    {
    }

    /**
     * Left: the new friend's profile, the request is accepted; Right: the error, the card fades.
     */
    public final void showResult(View view, Either result)
    {
        // The button is hidden for either outcome, so the request cannot be accepted twice from
        // this card.
        view.findViewById(R.id.button).setVisibility(View.GONE);
        if (result instanceof Either.Left)
        {
            this.accepted = true;
            LocalizedViews.setTextKey((TextView) view.findViewById(R.id.timestampTextView), "account_friend_profile_status_friend", null, 2);
        }
        else
        {
            dialog.fadeOutNotification(this);
        }
    }

    /**
     * Accepts the request. The card waits 10 s for the answer; the activity hears the answer too,
     * so one that comes after the time-out is shown again.
     */
    public static final class AcceptClickListener implements View.OnClickListener
    {
        public final FriendRequestNotification card;

        public AcceptClickListener(FriendRequestNotification card)
        {
            this.card = card;
        }

        @Override
        public final void onClick(View button)
        {
            // Disabled first, so a second tap cannot send a second accept while this one is
            // pending.
            button.setEnabled(false);
            // One Deferred in the library's default context, shared by the four callbacks and the
            // timeout.
            Deferred deferred = KovenantApi.deferred(Kovenant.INSTANCE.getContext());
            // Weak references let the card and the activity be collected while the request is
            // still in flight.
            WeakReference ref = new WeakReference<>(card);
            WeakReference activityRef = new WeakReference<>(card.dialog.activity);
            Promise promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.acceptFriendRequest(card.request.scid);
            // The UI variants run on the main thread and update the card through the weak
            // reference.
            KovenantUiApi.successUi(promise, new AcceptResultCallback(ref, deferred));
            KovenantUiApi.failUi(promise, new RejectResultCallback(ref, deferred));
            // These plain handlers run without the UI dispatcher and carry the request itself, so
            // the answer reaches the activity even when the card is gone.
            promise.success(new AcceptResultHandler(activityRef, deferred, card.request));
            promise.fail(new RejectResultHandler(activityRef, deferred, card.request));
            // 10000 ms is the 10 s window; the runnable gets the same Deferred and card reference.
            button.postDelayed(new TimeoutRunnable(deferred, ref), 10000L);
        }
    }
}
