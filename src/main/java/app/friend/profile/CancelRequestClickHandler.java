/*
 * Confirm-dialog handler that cancels a pending outgoing friend request from the public profile
 * screen. It logs the click, shows the profile with an empty relationship at once, then posts the
 * cancel call through the social API. On success the friends repository and scid go to
 * SelectSubPageAction. On failure CancelRequestFailureHandler runs on the UI thread and puts the
 * saved relationship back. Nothing happens unless the fragment has an scid, a loaded profile and a
 * non-null relationship.
 */
package app.friend.profile;

import nl.komponents.kovenant.Kovenant;
import app.analytics.AnalyticsTracker;
import app.account.api.SocialApi;
import app.async.FriendsRepository;
import app.async.SelectSubPageAction;
import app.identity.model.StatusUpdate;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class CancelRequestClickHandler extends Lambda implements Function1 {
    public final PublicProfileFragment $profile;

    @Override
    public final Object invoke(Object dialog) {
        ConfirmDialog it = (ConfirmDialog)dialog;
        Intrinsics.checkParameterIsNotNull(it, "it");
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Public Profile - Pending Request Dialog", "click", "Delete", null, false, 24);
        PublicProfileFragment fragment = this.$profile;
        String scid = fragment.getScid();
        if(scid != null) {
            FriendProfile profile = fragment.friendProfile;
            if(profile != null) {
                // Saved before the optimistic change so the failure handler can restore it.
                StatusUpdate status = profile.getRelationship();
                if(status != null) {
                    FriendProfile current = fragment.friendProfile;
                    // Applied before the network call so the screen updates immediately. It passes
                    // true, where the failure handlers pass false when restoring the old status.
                    fragment.profileLoader.load(Promise.Companion.ofSuccess(current != null ? current.withRelationship(StatusUpdate.EmptyStatus.instance, true) : null, Kovenant.INSTANCE.getContext()));
                    FriendsRepository repository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;
                    if(repository == null) {
                        // throw null raises a NullPointerException, ending the handler before any
                        // request is sent.
                        throw null;
                    }
                    Intrinsics.checkParameterIsNotNull(scid, "scid");
                    SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;
                    if(socialApi == null) {
                        throw null;
                    }
                    Intrinsics.checkParameterIsNotNull(scid, "scid");
                    Promise request = socialApi.sendCustomRequest(scid, "/api/friends.cancelRequest");
                    request.success(new SelectSubPageAction(repository, scid));
                    // Only a weak reference reaches the failure callback, so a slow response does
                    // not keep a closed fragment in memory.
                    WeakReference reference = new WeakReference<>(fragment);
                    nl.komponents.kovenant.ui.KovenantUiApi.failUi(request, new CancelRequestFailureHandler(reference, status));
                }
            }
        }

        return Unit.INSTANCE;
    }

    public CancelRequestClickHandler(PublicProfileFragment profile) {
        super(1);
        this.$profile = profile;
    }
}
