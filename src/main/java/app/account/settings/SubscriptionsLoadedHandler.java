package app.account.settings;

import app.identity.model.IdSubscriptions;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Success handler for the general permission update; stores the returned subscriptions and
 * re-renders, which also resyncs the switch.
 */
public final class SubscriptionsLoadedHandler extends k implements b_2 {
    public final SubscriptionsFragment fragment;

    public SubscriptionsLoadedHandler(SubscriptionsFragment subscriptionsFragment) {
        super(1);
        this.fragment = subscriptionsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        IdSubscriptions idSubscriptions = (IdSubscriptions) obj;
        j.b(idSubscriptions, "response");
        SubscriptionsFragment subscriptionsFragment = this.fragment;
        subscriptionsFragment.subscriptions = idSubscriptions;
        subscriptionsFragment.render();
        return m.a;
    }
}
