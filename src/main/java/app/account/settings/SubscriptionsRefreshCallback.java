/*
 * Always callback of the initial settings load. It runs after the success or fail callback and
 * renders the fragment if it still exists.
 */
package app.account.settings;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionsRefreshCallback extends Lambda implements Function0 {

    public final WeakReference fragmentRef;

    public SubscriptionsRefreshCallback(WeakReference weakReference) {
        super(0);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke() {
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.fragmentRef.get();
        if (subscriptionsFragment != null) {
            // Shows the data, the error, or the loading state, depending on what the earlier
            // callback stored.
            subscriptionsFragment.render();
        }
        return Unit.INSTANCE;
    }
}
