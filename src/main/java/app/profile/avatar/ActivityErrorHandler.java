/*
 * Shows an exception on the main activity through a weakly held reference, so this callback does
 * not keep that activity alive. It always returns Unit.
 */
package app.profile.avatar;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivityErrorHandler extends Lambda implements Function1 {
    public final WeakReference $activityRef;

    @Override
    public final Object invoke(Object obj) {
        Object activity = this.$activityRef.get();
        // If the activity has been collected, the error is dropped without being shown. The
        // argument must be an Exception, or the cast fails.
        if (activity != null) {
            MainActivity.showException$default((MainActivity) activity, (Exception) obj, null, 2);
        }
        return Unit.INSTANCE;
    }

    public ActivityErrorHandler(WeakReference weakReference) {
        super(1);
        this.$activityRef = weakReference;
    }
}
