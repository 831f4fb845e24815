/*
 * Confirm-dialog handler that removes an existing friend from the public profile screen. After
 * logging the Remove click it shows the profile with an empty relationship right away, then sends
 * the remove call for this scid through the social API. A success goes to ProfileSelectHandler
 * with the friends repository and scid. A failure goes to RemoveFriendFailureHandler on the UI
 * thread, which restores the saved relationship. Nothing happens without an scid, a loaded profile
 * and a relationship.
 */
package app.friend.profile;

import nl.komponents.kovenant.Kovenant;
import app.analytics.AnalyticsTracker;
import app.account.api.SocialApi;
import app.async.FriendsRepository;
import app.async.ProfileSelectHandler;
import app.identity.model.StatusUpdate;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class RemoveFriendClickHandler extends Lambda implements Function1 {
    public final PublicProfileFragment $profile;

    @Override
    public final Object invoke(Object dialog) {
        ConfirmDialog it = (ConfirmDialog)dialog;
        Intrinsics.checkParameterIsNotNull(it, "it");
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Public Profile - Remove Friend Dialog", "click", "Remove", null, false, 24);
        PublicProfileFragment fragment = this.$profile;
        String scid = fragment.getScid();
        if(scid != null) {
            FriendProfile profile = fragment.friendProfile;
            if(profile != null) {
                // Kept as the rollback value for the failure handler.
                StatusUpdate status = profile.getRelationship();
                if(status != null) {
                    FriendProfile current = fragment.friendProfile;
                    // Optimistic update made before any network work, so the screen reflects the
                    // removal while the call runs.
                    fragment.profileLoader.load(Promise.Companion.ofSuccess(current != null ? current.withRelationship(StatusUpdate.EmptyStatus.instance, true) : null, Kovenant.INSTANCE.getContext()));
                    FriendsRepository repository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;
                    if(repository == null) {
                        throw null;
                    }
                    Intrinsics.checkParameterIsNotNull(scid, "scid");
                    SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;
                    if(socialApi == null) {
                        // throw null raises a NullPointerException here, so no remove request is
                        // sent.
                        throw null;
                    }
                    Intrinsics.checkParameterIsNotNull(scid, "scid");
                    Promise request = socialApi.sendCustomRequest(scid, "/api/friends.remove");
                    request.success(new ProfileSelectHandler(repository, scid));
                    WeakReference reference = new WeakReference<>(fragment);
                    // failUi runs the failure handler on the UI thread, which the fragment and
                    // activity calls inside it need. The fragment is passed only weakly.
                    nl.komponents.kovenant.ui.KovenantUiApi.failUi(request, new RemoveFriendFailureHandler(reference, status));
                }
            }
        }

        return Unit.INSTANCE;
    }

    public RemoveFriendClickHandler(PublicProfileFragment profile) {
        super(1);
        this.$profile = profile;
    }
}
