/*
 * Handles a failed consent request for one scope. It rebinds that scope's row from the fragment's
 * stored state, which changes only on success, so the checkbox returns to the last confirmed
 * value. It then shows the exception.
 */
package app.account.settings;

import app.core.UiHelpersKt;
import com.sellerex.id.ui.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConsentErrorCallback extends Lambda implements Function1 {

    public final SubscriptionsFragment fragment;
    public final String scope;

    public ConsentErrorCallback(SubscriptionsFragment subscriptionsFragment, String scopeId) {
        super(1);
        this.fragment = subscriptionsFragment;
        this.scope = scopeId;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        Intrinsics.checkParameterIsNotNull(exc, "it");
        // A scope id that is not in the stored list leaves the row unchanged.
        this.fragment.focusSubscription(this.scope);
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        // When no main activity can be found, for example once the fragment is detached, the error
        // is not shown.
        if (activity != null) {
            MainActivity.showException$default(activity, exc, null, 2);
        }
        return Unit.INSTANCE;
    }
}
