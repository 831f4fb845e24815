package app.account.settings;

import app.async.NormalizedError;

import java.lang.ref.WeakReference;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Failure handler for the initial load, weakly bound like the success handler so a released
 * fragment is skipped.
 */
public final class SubscriptionsLoadErrorCallback extends k implements b_2 {

    public final WeakReference fragmentRef;

    public SubscriptionsLoadErrorCallback(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        j.b(exc, "it");
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.fragmentRef.get();
        if (subscriptionsFragment != null) {
            // Stored as a normalized error so render can show its text key when no subscriptions
            // exist.
            subscriptionsFragment.loadError = NormalizedError.FACTORY.fromException(exc);
        }
        return m.a;
    }
}
