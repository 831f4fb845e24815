/*
 * Failure callback for the confirm-login promise: it shows the exception through the hosting
 * MainActivity's exception display. It does nothing if the page has been collected or no
 * MainActivity is found.
 */
package app.login.emailtab;

import com.sellerex.id.ui.MainActivity;

import app.core.UiHelpersKt;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExceptionDialogHandler extends Lambda implements Function1 {
    public final WeakReference pageRef;

    @Override
    public final Object invoke(Object obj) {
        Object fragment = this.pageRef.get();
        if (fragment != null) {
            // The referent is cast to LoginConfirmFragment, so the weak reference must hold one,
            // as ConfirmClickListener's does.
            Exception exception = (Exception) obj;
            MainActivity mainActivity = UiHelpersKt.getMainActivity((LoginConfirmFragment) fragment);
            if (mainActivity != null) {
                MainActivity.showException(mainActivity, exception, null, 2);
            }
        }
        return Unit.INSTANCE;
    }

    public ExceptionDialogHandler(WeakReference weakReference) {
        super(1);
        this.pageRef = weakReference;
    }
}
