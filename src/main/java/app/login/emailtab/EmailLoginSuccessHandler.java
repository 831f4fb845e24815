/*
 * Success callback for an email login request; the response value is ignored. If the weakly held
 * fragment is still alive, it records a pending email login with the remember-me choice and logs
 * that choice to analytics as "true" or "false". It then copies the email onto the LoginFragment
 * and the choice onto the fragment, and asks the LoginFragment to move to its next step. If the
 * fragment has been collected, nothing happens.
 */
package app.login.emailtab;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmailLoginSuccessHandler extends Lambda implements Function1 {
    public final WeakReference<EnterEmailTabFragment> fragmentRef;
    public final String email;
    public final boolean rememberMe;

    public EmailLoginSuccessHandler(WeakReference<EnterEmailTabFragment> fragmentRef, String email, boolean rememberMe) {
        super(1);
        this.fragmentRef = fragmentRef;
        this.email = email;
        this.rememberMe = rememberMe;
    }

    @Override
    public final Object invoke(Object response) {
        EnterEmailTabFragment fragment = fragmentRef.get();
        if (fragment != null) {
            SupercellId.INSTANCE.setPendingLoginWithEmail$supercellId_release(this.email, rememberMe);
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Remember me", "Selection",
                    rememberMe ? "true" : "false", null, false, 24);
            String email = this.email;
            LoginFragment loginFragment = fragment.getLoginFragment();
            if (loginFragment != null) {
                loginFragment.email = email;
            }
            // Both the email and the remember flag are stored before proceedToNextStep runs, so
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
