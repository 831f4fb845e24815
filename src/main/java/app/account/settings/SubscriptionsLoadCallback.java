/*
 * Success callback of the initial settings load. It stores the response in the fragment if the
 * fragment still exists.
 */
package app.account.settings;

import app.identity.model.IdSubscriptions;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionsLoadCallback extends Lambda implements Function1 {

    public final WeakReference fragmentRef;

    public SubscriptionsLoadCallback(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        IdSubscriptions idSubscriptions = (IdSubscriptions) obj;
        Intrinsics.checkParameterIsNotNull(idSubscriptions, "response");
        // If the fragment has been garbage collected, the response is dropped.
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.fragmentRef.get();
        if (subscriptionsFragment != null) {
            // Rendering is left to the always callback, which runs after this one.
            subscriptionsFragment.subscriptions = idSubscriptions;
        }
        return Unit.INSTANCE;
    }
}
