/*
 * Failure callback that shows an exception on a main activity held through a weak reference. If
 * the reference is empty, because the activity was null or has been collected, the error is
 * dropped; the argument is cast to Exception only after that check.
 */
package app.account.settings;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WeakErrorHandler extends Lambda implements Function1 {
    public final WeakReference activityRef;

    @Override
    public final Object invoke(Object arg) {
        Object activity = activityRef.get();
        if (activity != null) {
            Exception exception = (Exception) arg;
            MainActivity.showException$default((MainActivity) activity, exception, null, 2);
        }
        return Unit.INSTANCE;
    }

    public WeakErrorHandler(WeakReference weakReference) {
        super(1);
        this.activityRef = weakReference;
    }
}
