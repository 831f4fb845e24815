/*
 * Success callback for a per-scope consent request. It passes the returned scope to the fragment,
 * which merges it into the stored list and rebinds that scope's row.
 */
package app.account.settings;

import app.identity.model.IdSubscriptions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionUpdateCallback extends Lambda implements Function1 {

    public final SubscriptionsFragment fragment;

    public SubscriptionUpdateCallback(SubscriptionsFragment subscriptionsFragment, String scopeId) {
        super(1);
        this.fragment = subscriptionsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        IdSubscriptions.Scope scope = (IdSubscriptions.Scope) obj;
        Intrinsics.checkParameterIsNotNull(scope, "response");
        // The response replaces only the consent flag of the matching stored entry.
        this.fragment.updateSubscription(scope);
        return Unit.INSTANCE;
    }
}
