/*
 * Failure handler for account binding, whose failure value is a string code. When the PIN fragment
 * and its main activity still exist, it shows the error message keyed by "gameclient_error_"
 * followed by that code; for example, code "x" gives key "gameclient_error_x".
 */
package app.register.email;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegistrationFailedCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public RegistrationFailedCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object object) {
        RegisterPinFragment fragment = (RegisterPinFragment) this.fragmentRef.get();
        if (fragment != null) {
            String code = (String) object;
            MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
            if (mainActivity != null) {
                MainActivity.showErrorMessage$default(mainActivity, "gameclient_error_" + code, null, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
