/*
 * Runs when account binding succeeds. If the PIN fragment is still alive, it clears the pending
 * registration, updates the shared services and then resets them. It then asks the flow fragment,
 * if any, to proceed to the next step. Nothing happens if the fragment was collected before the
 * result arrived.
 */
package app.register.email;

import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegistrationCompleteCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public RegistrationCompleteCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object object) {
        RegisterPinFragment fragment = (RegisterPinFragment) this.fragmentRef.get();
        if (fragment != null) {
            SupercellId.INSTANCE.clearPendingRegistration$supercellId_release();
            SupercellId.INSTANCE.updateSharedServices$supercellId_release();
            SupercellId.INSTANCE.getSharedServices$supercellId_release().reset();
            ViewFinder flowFragment = fragment.getFlowFragment();
            if (flowFragment != null) {
                flowFragment.proceedToNextStep();
            }
        }
        return Unit.INSTANCE;
    }
}
