/*
 * Failure callback for the PIN confirmation promise: it shows the exception through the hosting
 * MainActivity, but only while the PIN fragment is still reachable and attached.
 */
package app.register.email;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FailureHandler extends Lambda implements Function1 {
    public final WeakReference reference;

    @Override
    public final Object invoke(Object arg) {
        // The fragment is held weakly so a pending request does not keep it alive; once it is
        // collected, the failure is dropped without any message.
        Object fragment = this.reference.get();
        if (fragment != null) {
            Exception exception = (Exception) arg;
            // The cast assumes the referenced fragment is a RegisterPinFragment; if no
            // MainActivity comes back, the error is not shown.
            MainActivity activity = UiHelpersKt.getMainActivity((RegisterPinFragment) fragment);
            if (activity != null) {
                MainActivity.showError(activity, exception, null, 2);
            }
        }
        return Unit.INSTANCE;
    }

    public FailureHandler(WeakReference reference) {
        super(1);
        this.reference = reference;
    }
}
