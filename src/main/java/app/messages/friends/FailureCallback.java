/*
 * Failure callback for friend-request work. It holds the fragment only through a WeakReference, so
 * pending work does not keep the fragment alive. When the fragment still exists, it shows the
 * exception and then rebuilds the rows from the friends value currently held by the shared
 * services.
 */
package app.messages.friends;


import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FailureCallback extends Lambda<Unit> implements Function1<Exception, Unit> {

    @Override
    public Unit invoke(Exception e) {
        // A cleared reference means the fragment is gone, so the failure is dropped silently.
        Object referent = fragmentRef.get();
        if (referent != null) {
            InGameFriendRequestsFragment fragment = (InGameFriendRequestsFragment) referent;
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                MainActivity.showException$default(activity, e, null, 2);
            }

            // The rows are rebuilt from the last shared friends value, so the list returns to the
            // known state after the failed operation.
            Object friends = SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().value;
            ((Function1) fragment.rowUpdateCallback).invoke(friends);
        }
        return Unit.INSTANCE;
    }

    public FailureCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    public final WeakReference fragmentRef;

}
