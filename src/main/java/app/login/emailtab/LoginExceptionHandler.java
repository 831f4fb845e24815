/*
 * Failure callback for a request started from the enter-email page: it shows the exception through
 * the hosting MainActivity. It does nothing if the page has been collected or no MainActivity is
 * found.
 */
package app.login.emailtab;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginExceptionHandler extends Lambda implements Function1 {
    public final WeakReference pageRef;

    @Override
    public final Object invoke(Object obj) {
        Exception exception = (Exception) obj;
        // The referent is cast to EnterEmailFragment before the null check, so the weak reference
        // must hold that type or be empty.
        EnterEmailFragment fragment = (EnterEmailFragment) this.pageRef.get();
        if (fragment != null) {
            MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
            if (mainActivity != null) {
                MainActivity.showException(mainActivity, exception, null, 2);
            }
        }
        return Unit.INSTANCE;
    }

    public LoginExceptionHandler(WeakReference weakReference) {
        super(1);
        this.pageRef = weakReference;
    }
}
