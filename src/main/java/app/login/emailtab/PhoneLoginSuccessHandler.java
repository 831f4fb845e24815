/*
 * Success callback for a phone login request; the response value is ignored. If the weakly held
 * fragment is still alive, it records a pending phone login with the remember-me choice and logs
 * that choice to analytics as "true" or "false". It then copies the E.164 phone string onto the
 * LoginFragment and the choice onto the fragment, and asks the LoginFragment to move to its next
 * step. If the fragment has been collected, nothing happens.
 */
package app.login.emailtab;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PhoneLoginSuccessHandler extends Lambda implements Function1 {
    public final WeakReference<PhoneLoginFragment> fragmentRef;
    public final String phone;
    public final boolean rememberMe;

    public PhoneLoginSuccessHandler(WeakReference<PhoneLoginFragment> fragmentRef, String phone, boolean rememberMe) {
        super(1);
        this.fragmentRef = fragmentRef;
        this.phone = phone;
        this.rememberMe = rememberMe;
    }

    @Override
    public final Object invoke(Object response) {
        PhoneLoginFragment fragment = fragmentRef.get();
        if (fragment != null) {
            SupercellId.INSTANCE.setPendingLoginWithPhone$supercellId_release(this.phone, rememberMe);
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Remember me", "Selection",
                    rememberMe ? "true" : "false", null, false, 24);
            String phone = this.phone;
            LoginFragment loginFragment = fragment.getLoginFragment();
            if (loginFragment != null) {
                loginFragment.phone = phone;
            }
            // Both the phone and the remember flag are stored before proceedToNextStep runs, so
            // they are already set when the flow advances.
            fragment.setRemember(rememberMe);
            ViewFinder viewFinder = fragment.getLoginFragment();
            if (viewFinder != null) {
                viewFinder.proceedToNextStep();
            }
        }
        return Unit.INSTANCE;
    }
}
