/*
 * Routes incoming notifications. Each unexpired notification first updates the shared friends
 * service according to its kind. Then any visible notification is either queued while isReady is
 * false or shown in a NotificationDialog. The dialog is held through a weak reference and rebuilt
 * on demand by CreateDialogAction, which shows it and stores the new reference. showInDialog keeps
 * at most four cards on screen, parks the rest in the dialog's pending list, and skips
 * invite-to-play items while the unmute date lies in the future. As a profile change listener, the
 * presenter fades out visible friend requests for a scid that reaches EmptyStatus, or
 * TimedStatusThree if the request was not accepted; in both cases it also drops that scid's
 * pending requests.
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import app.identity.model.IdPublicProfile;
import app.identity.model.IdNotification;
import app.identity.model.StatusUpdate;
import app.ui.notification.DismissAction;
import app.ui.notification.FriendRequestNotification;
import app.ui.notification.NotificationDialog;
import app.ui.notification.RefreshAction;
import app.ui.notification.TouchClickListener;
import app.ui.notification.TranslationInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Shows visible notifications in a NotificationDialog, queuing them until the presenter is ready,
// and removes friend request notifications once the relationship with that scid changes.
public final class NotificationPresenter implements FriendsRepository.ProfileChangeListener {

    /**
     * Filled by handleNotification while isReady is false; this class only ever appends to it.
     */
    @NotNull public final Queue<IdNotification.VisibleNotification> queue = new LinkedList<>();
    /**
     * Switches between queuing and immediate display; false by default, and no method here sets
     * it.
     */
    public boolean isReady;
    @NotNull public final Context context;
    /**
     * Until this instant, invite-to-play notifications are dropped; null means not muted.
     * loadUnmuteDate fills it from preferences and clears it when already past.
     */
    public Date unmuteDate;

    /**
     * Weak, so a dismissed dialog is not kept alive by the presenter; a null or cleared reference
     * makes showInDialog build a fresh dialog.
     */
    @Nullable public WeakReference<NotificationDialog> dialog;

    public final void handleNotification(@NotNull Activity activity, @NotNull IdNotification notification) {
        // Expired notifications are ignored entirely, with no friends-list change and no display.
        // One expiring exactly now is still handled, because before() is strict.
        if (!notification.expires.before(new Date())) {
            // Friends-list side effects run first, so the list is already updated by the time the
            // notification is shown below.
            if (notification instanceof IdNotification.FriendNotification) {
                SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().addFriend(((IdNotification.FriendNotification) notification).friend);
            } else if (notification instanceof IdNotification.ScidEvent) {
                SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().removeFriendAndDecrement(((IdNotification.ScidEvent) notification).scid);
            } else if (notification instanceof IdNotification.ScidAlert) {
                SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().unlinkFriend(((IdNotification.ScidAlert) notification).scid);
            } else if (notification instanceof IdNotification.ScidNotice) {
                SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().forgetFriend(((IdNotification.ScidNotice) notification).scid);
            } else if ((notification instanceof IdNotification.VisibleNotification.FriendRequestCreated)) {
                IdNotification.VisibleNotification.FriendRequestCreated request = (IdNotification.VisibleNotification.FriendRequestCreated) notification;
                // A request that already carries a result is only displayed; only an unresolved
                // one is recorded as a new incoming request.
                if (request.result == null) {
                    SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().onRequestCreated(request.scid, request.name, request.extraText);
                }
            }

            // Only visible kinds reach the UI; the other kinds stop after their side effect above.
            if (notification instanceof IdNotification.VisibleNotification) {
                if (!this.isReady) {
                    this.queue.add((IdNotification.VisibleNotification) notification);
                } else {
                    this.showInDialog(activity, (IdNotification.VisibleNotification) notification);
                }
            }
        }
    }

    public final void loadUnmuteDate() {
        SharedPreferences sharedPref = context.getSharedPreferences("NotificationQueue", Context.MODE_PRIVATE);
        // Whether a mute exists depends on the key being present, not on a sentinel value; the 0
        // default is never read because contains() is checked first.
        if (sharedPref.contains("unmuteDate")) {
            unmuteDate = new Date(sharedPref.getLong("unmuteDate", 0));
        } else {
            unmuteDate = null;
        }
        if (unmuteDate != null) {
            Date unmuteDate = this.unmuteDate;
            // A stored time at or before now counts as expired and is cleared, so only a future
            // instant keeps invites muted.
            if (!unmuteDate.after(new Date())) {
                this.unmuteDate = null;
            }
        }

        // SaveUnmuteDateAction goes through KovenantApi.task, so it runs asynchronously after the
        // field already holds the possibly cleared value.
        KovenantApi.task(new SaveUnmuteDateAction(this));
    }

    @Override
    public final void onProfileChanged(@NotNull IdPublicProfile profile) {
        // Profile updates reuse the friend path, keyed by scid and relationship.
        onFriendChanged(profile.scid, profile.relationship);
    }

    @Override
    public final void onFriendChanged(@NotNull String scid, @NotNull StatusUpdate relationship) {
        // Nothing happens when no dialog exists or its reference was cleared; notifications still
        // in queue are not touched here.
        NotificationDialog it = dialog != null ? dialog.get() : null;
        if (it != null) {
            Iterable visible = it.visible;
            // Matches are collected first and acted on afterwards, so the visible list is not
            // being iterated while fadeOutNotification runs.
            ArrayList<FriendRequestNotification> requests = new ArrayList<>();
            for (Object item : visible) {
                FriendRequestNotification friendRequest = item instanceof FriendRequestNotification ? (FriendRequestNotification) item : null;
                if (friendRequest != null && Intrinsics.areEqual(friendRequest.request.scid, scid)) {
                    requests.add(friendRequest);
                }
            }

            for (FriendRequestNotification notification : requests) {
                // EmptyStatus removes every matching card; TimedStatusThree removes only cards the
                // user has not accepted, so an accepted one stays on screen.
                if (relationship instanceof StatusUpdate.EmptyStatus || ((relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree) && !notification.accepted)) {
                    notification.dialog.fadeOutNotification(notification);
                }
            }

            // Any other relationship leaves pending requests alone.
            if (!(relationship instanceof StatusUpdate.EmptyStatus) && !(relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree)) {
                return;
            }

            Iterable pending = it.pending;
            ArrayList<IdNotification.VisibleNotification.FriendRequestCreated> pendingRequests = new ArrayList<>();
            for (Object item : pending) {
                IdNotification.VisibleNotification.FriendRequestCreated friendRequest = (IdNotification.VisibleNotification.FriendRequestCreated) (item instanceof IdNotification.VisibleNotification.FriendRequestCreated ? item : null);
                if (friendRequest != null && Intrinsics.areEqual(friendRequest.scid, scid)) {
                    pendingRequests.add(friendRequest);
                }
            }

            for (IdNotification.VisibleNotification.FriendRequestCreated notification : pendingRequests) {
                // Removal happens after the scan so pending is not modified while it is iterated.
                it.pending.remove(notification);
            }
        }
    }

    public final void showInDialog(Activity activity, IdNotification.VisibleNotification notification) {
        // Muted invites are dropped rather than queued, so they do not reappear when the mute
        // ends.
        if (notification.inviteToPlay && (unmuteDate != null
                ? unmuteDate.after(new Date())
                : false)) {
            return;
        }

        SupercellId.INSTANCE.preload();

        NotificationDialog kNotification =
                dialog != null ? dialog.get() : null;
        if (kNotification == null) {
            // Creates, shows and remembers a new dialog when none is alive.
            kNotification = new CreateDialogAction(this, activity).invoke();
        }

        NotificationDialog.NotificationViewHolder existing = null;
        // A notification equal to one already on screen, or already waiting in pending, is not
        // added a second time.
        for (NotificationDialog.NotificationViewHolder entry : kNotification.visible) {
            if (Intrinsics.areEqual(entry.notification, notification)) {
                existing = entry;
                break;
            }
        }
        if (existing == null && !kNotification.pending.contains(notification)) {
            // at most four notifications are visible at once, the rest wait in the pending list
            if (kNotification.visible.size() >= 4) {
                kNotification.pending.add(notification);
            } else if (kNotification.visible.size() > 0) {
                kNotification.showNotification(notification);
            } else {
                // For the first card, the holder is registered in visible and the stack positions
                // are recomputed before its view exists.
                NotificationDialog.NotificationViewHolder entry = kNotification.createNotificationView(notification);
                kNotification.visible.add(entry);
                kNotification.updateStackPositions();
                LayoutInflater inflater = kNotification.inflater;
                FrameLayout root = (FrameLayout) kNotification.findViewById(R.id.root);
                // Added at index 0 of root, so the card is drawn beneath the root's other
                // children.
                View view = entry.createView(inflater, root);
                ((FrameLayout) kNotification.findViewById(R.id.root)).addView(view, 0);
                entry.bindView(view);
                // Touches on the card can dismiss it through the dialog or refresh this entry.
                view.setOnTouchListener(new TouchClickListener(view, new DismissAction(kNotification, entry), new RefreshAction(entry)));
                // The card starts fully transparent; TranslationInitializer is deferred until the
                // view has been laid out.
                view.setAlpha(0.0F);
                ViewExtensions.afterLaidOut(view, new TranslationInitializer(view, entry, view));
            }
        } else {
            String message = "Already showing identical notification: " + notification;
        }
    }

    /**
     * Lazily builds the dialog for showInDialog, as a zero-argument function object.
     */
    public static final class CreateDialogAction extends Lambda<NotificationDialog> implements Function0<NotificationDialog> {
        public final NotificationPresenter presenter;
        public final Activity activity;

        @Override
        public NotificationDialog invoke() {
            NotificationDialog built = new NotificationDialog(this.activity);
            // The reference is stored before show(), so presenter.dialog already points at this
            // dialog when it appears; DialogDismissListener gets this action, and through it the
            // presenter.
            this.presenter.dialog = new WeakReference<>(built);
            built.setOnDismissListener(new DialogDismissListener(this));
            built.show();
            return built;
        }

        public CreateDialogAction(NotificationPresenter presenter, Activity activity) {
            super(0);
            this.presenter = presenter;
            this.activity = activity;
        }
    }

    public NotificationPresenter(@NotNull Context context) {
        this.context = context;
        loadUnmuteDate();
    }
}
