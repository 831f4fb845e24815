package app.account.settings;

import app.identity.model.IdSubscriptions;

import java.lang.ref.WeakReference;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Success handler for the initial subscriptions load. Holds the fragment weakly so a pending
 * request does not keep a destroyed fragment alive.
 */
public final class SubscriptionsLoadCallback extends k implements b_2 {

    public final WeakReference fragmentRef;

    public SubscriptionsLoadCallback(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        IdSubscriptions idSubscriptions = (IdSubscriptions) obj;
        j.b(idSubscriptions, "response");
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.fragmentRef.get();
        if (subscriptionsFragment != null) {
            // Only stores the result; the always-callback handles rendering so success and failure
            // share one render path.
            subscriptionsFragment.subscriptions = idSubscriptions;
        }
        return m.a;
    }
}
