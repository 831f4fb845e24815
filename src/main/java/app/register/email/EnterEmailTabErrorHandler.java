/*
 * Failure callback for the account creation started by the email tab's OK button. It resolves the
 * fragment through a weak reference and shows the exception on the main activity. If the fragment
 * has been collected, or is no longer attached to an activity, the error is dropped without being
 * shown.
 */
package app.register.email;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Error callback for the register tabs' email page; shows the exception if still attached.
 */
public final class EnterEmailTabErrorHandler extends Lambda implements Function1 {
    public final WeakReference $reference;

    @Override
    public final Object invoke(Object error) {
        Exception it = (Exception)error;
        // Null error fails fast here.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Null once the fragment has been garbage collected.
        EnterEmailTabFragment fragment = (EnterEmailTabFragment)this.$reference.get();
        if(fragment != null) {
            // No activity after detaching, so the error is not shown.
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if(activity != null) {
                MainActivity.showException(activity, it, null, 2);
            }
        }

        return Unit.INSTANCE;
    }

    public EnterEmailTabErrorHandler(WeakReference reference) {
        super(1);
        this.$reference = reference;
    }
}
