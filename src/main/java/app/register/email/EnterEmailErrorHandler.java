/*
 * Error callback for the enter-email step. It shows the exception on the hosting main activity,
 * reaching the fragment through a weak reference.
 */
package app.register.email;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EnterEmailErrorHandler extends Lambda implements Function1 {
    public final WeakReference $reference;

    @Override
    public final Object invoke(Object error) {
        Exception it = (Exception)error;
        Intrinsics.checkParameterIsNotNull(it, "it");
        EnterEmailFragment fragment = (EnterEmailFragment)this.$reference.get();
        // A collected fragment, or one without a main activity, makes the call a silent no-op. The
        // error itself must be non-null.
        if(fragment != null) {
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if(activity != null) {
                MainActivity.showException(activity, it, null, 2);
            }
        }

        return Unit.INSTANCE;
    }

    public EnterEmailErrorHandler(WeakReference reference) {
        super(1);
        this.$reference = reference;
    }
}
