/*
 * Error callback that reaches a public profile fragment through a weak reference. It shows the
 * exception on the hosting main activity and reloads the profile with a relationship status
 * supplied at construction.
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

public final class DeclineRequestFailureHandler extends Lambda implements Function1 {
    public final WeakReference $reference;
    /**
     * Status the profile is rebuilt with after the error. A null current profile yields a null
     * result instead of a rebuilt one.
     */
    public final StatusUpdate $friend;

    @Override
    public final Object invoke(Object error) {
        Exception e = (Exception)error;
        Object referent = this.$reference.get();
        // Nothing runs once the weak reference is cleared, so no dialog is raised for a released
        // fragment.
        if(referent != null) {
            PublicProfileFragment fragment = (PublicProfileFragment)referent;
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if(activity != null) {
                MainActivity.showException(activity, e, null, 2);
            }

            FriendProfile profile = fragment.friendProfile;
            fragment.profileLoader.load(Promise.Companion.ofSuccess(profile != null ? profile.withRelationship(this.$friend, false) : null, Kovenant.INSTANCE.getContext()));
        }

        return Unit.INSTANCE;
    }

    public DeclineRequestFailureHandler(WeakReference reference, StatusUpdate friend) {
        super(1);
        this.$reference = reference;
        this.$friend = friend;
    }
}
