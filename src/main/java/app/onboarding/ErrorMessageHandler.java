/*
 * Shows the exception from a failed request on the main activity while the nickname page behind
 * the weak reference is still alive. The weak reference lets the page be collected while the
 * request is pending. If the page is gone, or it has no main activity, the error is dropped.
 */
package app.onboarding;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorMessageHandler extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public ErrorMessageHandler(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        Object fragment = this.fragmentRef.get();
        if (fragment != null) {
            Exception exception = (Exception) obj;
            MainActivity mainActivity = UiHelpersKt.getMainActivity((NicknamePage) fragment);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, exception, null, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
