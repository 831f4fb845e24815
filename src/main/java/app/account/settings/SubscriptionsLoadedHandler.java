/*
 * Success handler of the shared loader. It replaces all stored subscriptions with the server's
 * response and re-renders, which rebuilds the switch and every scope row.
 */
package app.account.settings;

import app.identity.model.IdSubscriptions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionsLoadedHandler extends Lambda implements Function1 {
    public final SubscriptionsFragment fragment;

    public SubscriptionsLoadedHandler(SubscriptionsFragment subscriptionsFragment) {
        super(1);
        this.fragment = subscriptionsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        IdSubscriptions idSubscriptions = (IdSubscriptions) obj;
        Intrinsics.checkParameterIsNotNull(idSubscriptions, "response");
        SubscriptionsFragment subscriptionsFragment = this.fragment;
        // This replaces the whole state, including any per-scope changes merged earlier by
        // updateSubscription.
        subscriptionsFragment.subscriptions = idSubscriptions;
        // render does nothing when the view is gone, but the data stays stored for the next view.
        subscriptionsFragment.render();
        return Unit.INSTANCE;
    }
}
