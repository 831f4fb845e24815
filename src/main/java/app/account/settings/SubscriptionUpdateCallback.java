package app.account.settings;

import app.identity.model.IdSubscriptions;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Success handler for one scope's consent update; merges the server's returned scope into the
 * stored subscriptions and its row. The constructor's string argument is ignored.
 */
public final class SubscriptionUpdateCallback extends k implements b_2 {

    public final SubscriptionsFragment fragment;

    public SubscriptionUpdateCallback(SubscriptionsFragment subscriptionsFragment, String str) {
        super(1);
        this.fragment = subscriptionsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        IdSubscriptions.Scope scope = (IdSubscriptions.Scope) obj;
        j.b(scope, "response");
        // Only the consent flag of the matching scope is merged, so local names and order stay as
        // loaded.
        this.fragment.updateSubscription(scope);
        return m.a;
    }
}
