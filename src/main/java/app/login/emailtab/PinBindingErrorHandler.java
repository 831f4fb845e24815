/*
 * Reports a failed PIN validation by passing the exception to the main activity for display,
 * provided the PIN page still exists and is attached to an activity. The page is held weakly, so a
 * failure that arrives after the page is gone does nothing, and the pending login is not touched.
 */
package app.login.emailtab;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinBindingErrorHandler extends Lambda implements Function1 {
    public final WeakReference pageRef;

    public PinBindingErrorHandler(WeakReference weakReference) {
        super(1);
        this.pageRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        Intrinsics.checkParameterIsNotNull(exc, "it");
        EnterPinFragment enterPinFragment = (EnterPinFragment) this.pageRef.get();
        if (enterPinFragment != null) {
            MainActivity mainActivity = UiHelpersKt.getMainActivity(enterPinFragment);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, exc, null, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
