/*
 * Fail callback of the initial settings load. It turns the exception into a displayable error on
 * the fragment if the fragment still exists.
 */
package app.account.settings;

import app.async.NormalizedError;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionsLoadErrorCallback extends Lambda implements Function1 {

    public final WeakReference fragmentRef;

    public SubscriptionsLoadErrorCallback(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        Intrinsics.checkParameterIsNotNull(exc, "it");
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.fragmentRef.get();
        if (subscriptionsFragment != null) {
            // render shows this error only while no subscriptions are stored; the always callback
            // then renders.
            subscriptionsFragment.loadError = NormalizedError.FACTORY.fromException(exc);
        }
        return Unit.INSTANCE;
    }
}
