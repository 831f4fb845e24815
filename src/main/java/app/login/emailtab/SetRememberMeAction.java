/*
 * Runs when the remember-me choice on the enter-email page resolves. It records a pending email
 * login on the shared singleton, logs the choice to analytics, copies email and flag into the
 * login flow, then advances to the next step. The boolean it receives is read but not used; email
 * and flag are captured when the action is built.
 */
package app.login.emailtab;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetRememberMeAction extends Lambda implements Function1 {
    public final String $email;
    public final boolean $rememberMe;
    public final WeakReference pageRef;

    public SetRememberMeAction(WeakReference weakReference, String email, boolean rememberMe) {
        super(1);
        this.pageRef = weakReference;
        this.$email = email;
        this.$rememberMe = rememberMe;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // Nothing happens if the page has been collected; the cast requires an EnterEmailFragment
        // in the weak reference.
        LoginFragmentBase loginFragmentBase = (EnterEmailFragment) this.pageRef.get();
        if (loginFragmentBase != null) {
            SupercellId INSTANCE = SupercellId.INSTANCE;
            INSTANCE.setPendingLoginWithEmail$supercellId_release(this.$email, this.$rememberMe);
            // The flag is sent as the text true or false under category Remember me and action
            // Selection.
            AnalyticsTracker.trackEvent(INSTANCE.getSharedServices$supercellId_release().analytics, "Remember me", "Selection", this.$rememberMe ? "true" : "false", null, false, 24);
            LoginFragment loginFragment = loginFragmentBase.getLoginFragment();
            if (loginFragment != null) {
                loginFragment.email = this.$email;
            }
            loginFragmentBase.setRemember(this.$rememberMe);
            // Email and flag are stored before proceedToNextStep so the next step can read them.
            ViewFinder finder = loginFragmentBase.getLoginFragment();
            if (finder != null) {
                finder.proceedToNextStep();
            }
        }
        return Unit.INSTANCE;
    }
}
