/*
 * Error callback for friend-request work. It holds the fragment only through a WeakReference. When
 * the fragment still exists, it shows the exception and then replays the shared friends result
 * through rowUpdateCallback, so the list shows the last known state.
 */
package app.messages.friends;


import app.core.UiHelpersKt;
import app.async.Either;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallback extends Lambda<Unit> implements Function1<Exception, Unit> {

    @Override
    public Unit invoke(Exception e) {
        // A cleared reference means the fragment was collected, so the exception is not shown.
        Object referent = this.fragmentRef.get();
        if (referent != null) {
            InGameFriendRequestsFragment fragment = (InGameFriendRequestsFragment) referent;
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                MainActivity.showException$default(activity, e, null, 2);
            }
            Either relationships = (Either) SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().value;
            // When the shared services hold no friends result yet, only the exception is shown and
            // the rows are left as they are.
            if(relationships != null) {
                fragment.rowUpdateCallback.invoke(relationships);
            }
        }
        return Unit.INSTANCE;
    }

    public ResultCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    public final WeakReference fragmentRef;
}
