/*
 * Failure callback for an email login request. It casts the argument to Exception and, if the
 * fragment is still reachable and attached to a MainActivity, passes the exception to
 * MainActivity.showException. The fragment is held weakly, so a pending request does not keep it
 * alive; once it has been collected or detached, the error is dropped without a message.
 */
package app.login.emailtab;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmailLoginErrorHandler extends Lambda implements Function1 {
    public final WeakReference<EnterEmailTabFragment> fragmentRef;

    public EmailLoginErrorHandler(WeakReference<EnterEmailTabFragment> fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object o) {
        Exception e = (Exception) o;
        EnterEmailTabFragment fragment = fragmentRef.get();
        if (fragment != null) {
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                MainActivity.showException(activity, e, null, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
