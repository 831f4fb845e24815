/*
 * Failure handler for the account-creation request. If the phone tab fragment is still reachable
 * through its weak reference and has a main activity, the exception is shown through that
 * activity, using the default for its second argument. Otherwise the failure is dropped.
 */
package app.register.email;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegisterPhoneErrorCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public RegisterPhoneErrorCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object object) {
        Exception e = (Exception) object;
        RegisterPhoneTabFragment fragment = (RegisterPhoneTabFragment) this.fragmentRef.get();
        if (fragment != null) {
            MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, e, null, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
