/*
 * Error callback for a friend-request call from the public profile. It raises the exception on the
 * main activity, then reloads the profile with the relationship status stored at construction.
 */
package app.friend.profile;

import nl.komponents.kovenant.Kovenant;

import app.core.UiHelpersKt;
import app.identity.model.StatusUpdate;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class SendRequestFailureHandler extends Lambda implements Function1 {
    public final WeakReference $reference;
    /**
     * Earlier relationship status. It replaces whatever the profile shows now, through
     * withRelationship with false.
     */
    public final StatusUpdate $friend;

    @Override
    public final Object invoke(Object error) {
        Exception e = (Exception)error;
        Object referent = this.$reference.get();
        if(referent != null) {
            PublicProfileFragment fragment = (PublicProfileFragment)referent;
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            // The activity may be missing while the fragment still exists. The profile restore
            // below still runs in that case.
            if(activity != null) {
                MainActivity.showException(activity, e, null, 2);
            }

            FriendProfile profile = fragment.friendProfile;
            fragment.profileLoader.load(Promise.Companion.ofSuccess(profile != null ? profile.withRelationship(this.$friend, false) : null, Kovenant.INSTANCE.getContext()));
        }

        return Unit.INSTANCE;
    }

    public SendRequestFailureHandler(WeakReference reference, StatusUpdate friend) {
        super(1);
        this.$reference = reference;
        this.$friend = friend;
    }
}
