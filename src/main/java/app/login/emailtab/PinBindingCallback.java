/*
 * Handles a successful PIN validation for the PIN page. It records the PIN, the bound flag and the
 * connected system in the parent LoginFragment, clears the pending login, and then either advances
 * the flow or shows the binding_not_found error. The page is held only weakly, so if it is gone
 * when the response arrives, nothing happens.
 */
package app.login.emailtab;

import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdLoginValidateResponse;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinBindingCallback extends Lambda implements Function1 {
    public final WeakReference pageRef;
    public final String pin;

    @Override
    public final Object invoke(Object obj) {
        IdLoginValidateResponse idLoginValidateResponse = (IdLoginValidateResponse) obj;
        Intrinsics.checkParameterIsNotNull(idLoginValidateResponse, "response");
        EnterPinFragment enterPinFragment = (EnterPinFragment) this.pageRef.get();
        if (enterPinFragment != null) {
            String value = this.pin;
            Intrinsics.checkParameterIsNotNull(value, "value");
            LoginFragment loginFragment = enterPinFragment.getLoginFragment();
            if (loginFragment != null) {
                loginFragment.pin = value;
            }
            boolean isBound = idLoginValidateResponse.isBound;
            if (loginFragment != null) {
                loginFragment.bound = isBound;
            }
            IdConnectedSystem idConnectedSystem = idLoginValidateResponse.system;
            if (loginFragment != null) {
                loginFragment.loginResult = idConnectedSystem;
            }
            // The pending login is cleared only here, on success; the error handler leaves it in
            // place.
            SupercellId.INSTANCE.clearPendingLogin$supercellId_release();
            // isBound reads back the flag just stored, so it matches the response unless there is
            // no parent, in which case it is false. A bound account or a game account token in
            // config lets the flow advance; otherwise the error is shown and the page stays.
            if (enterPinFragment.isBound() || SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getHasGameAccountToken()) {
                loginFragment = enterPinFragment.getLoginFragment();
                if (loginFragment != null) {
                    loginFragment.proceedToNextStep();
                }
            } else {
                MainActivity mainActivity = UiHelpersKt.getMainActivity(enterPinFragment);
                if (mainActivity != null) {
                    MainActivity.showError$default(mainActivity, "binding_not_found", null, 2);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public PinBindingCallback(WeakReference weakReference, String pin) {
        super(1);
        this.pageRef = weakReference;
        this.pin = pin;
    }
}
