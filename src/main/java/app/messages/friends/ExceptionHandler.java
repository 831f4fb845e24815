/*
 * Reports an exception on the MainActivity hosting the friend-requests fragment, and does nothing
 * when the fragment is not attached.
 */
package app.messages.friends;


import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExceptionHandler extends Lambda<Unit> implements Function1<Exception, Unit> {

    @Override
    public Unit invoke(Exception e) {
        // The parameter is checked under the name "it", which is the name that appears in the
        // error if a null is passed.
        Intrinsics.checkParameterIsNotNull(e, "it");
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if (activity != null) {
            MainActivity.showException$default(activity, e, null, 2);
        }

        return Unit.INSTANCE;
    }

    public final InGameFriendRequestsFragment fragment;

    public ExceptionHandler(InGameFriendRequestsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

}
