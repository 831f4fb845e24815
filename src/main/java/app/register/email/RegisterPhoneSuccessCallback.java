/*
 * Success handler for creating an account with a phone number. If the fragment still exists, it
 * records the E.164 number as the pending registration and stores it on the flow fragment. It then
 * asks the flow to move to the next step. The boolean result is read but not acted on.
 */
package app.register.email;

import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegisterPhoneSuccessCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;
    public final String phoneNumber;

    public RegisterPhoneSuccessCallback(WeakReference fragmentRef, String phoneNumber) {
        super(1);
        this.fragmentRef = fragmentRef;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final Object invoke(Object object) {
        // the result value itself is not used
        ((Boolean) object).booleanValue();
        RegisterPhoneTabFragment fragment = (RegisterPhoneTabFragment) this.fragmentRef.get();
        if (fragment != null) {
            // The number is stored before proceeding, so it is already set when the next step
            // runs.
            SupercellId.INSTANCE.setPendingRegistrationWithPhone$supercellId_release(this.phoneNumber);
            String number = this.phoneNumber;
            RegisterFlowFragment rff = fragment.getFlowFragment();
            if (rff != null) {
                rff.phone = number;
            }
            ViewFinder flowFragment = fragment.getFlowFragment();
            if (flowFragment != null) {
                flowFragment.proceedToNextStep();
            }
        }
        return Unit.INSTANCE;
    }
}
