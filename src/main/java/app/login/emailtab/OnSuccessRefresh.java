/*
 * Success callback for the bind-account promise: if the confirm page is still alive and has a
 * parent login fragment, it moves that flow to its next step. The success value is ignored.
 */
package app.login.emailtab;

import app.ui.animation.ViewFinder;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnSuccessRefresh extends Lambda implements Function1 {
    public final WeakReference target;

    @Override
    public final Object invoke(Object obj) {
        Object fragment = this.target.get();
        if (fragment != null) {
            // The cast requires the weak reference to hold a LoginConfirmFragment.
            ViewFinder finder = ((LoginConfirmFragment) fragment).getLoginFragment();
            if (finder != null) {
                finder.proceedToNextStep();
            }
        }
        return Unit.INSTANCE;
    }

    public OnSuccessRefresh(WeakReference weakReference) {
        super(1);
        this.target = weakReference;
    }
}
