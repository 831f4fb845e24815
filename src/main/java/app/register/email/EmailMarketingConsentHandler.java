/*
 * Callback run after the marketing-consent prompt on the email registration step. It stores the
 * pending email registration with the opt-in choice, logs that choice, hands the email to the
 * register flow and moves the flow to its next step. The fragment is held weakly, and all of this
 * is skipped once it is gone.
 */
package app.register.email;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmailMarketingConsentHandler extends Lambda implements Function1 {
    public final WeakReference $reference;
    public final String $email;
    public final boolean $marketingOptIn;

    @Override
    public final Object invoke(Object result) {
        ((Boolean)result).booleanValue();
        EnterEmailFragment fragment = (EnterEmailFragment)this.$reference.get();
        if(fragment != null) {
            SupercellId.INSTANCE.setPendingRegistrationWithEmail$supercellId_release(this.$email, this.$marketingOptIn);
            // The opt-in flag is logged as the text true or false.
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Accept marketing", "Selection", this.$marketingOptIn?"true":"false", null, false, 24);
            RegisterFlowFragment flowFragment = fragment.getFlowFragment();
            if(flowFragment != null) {
                // Stored on the flow fragment before the flow advances. getFlowFragment is called
                // twice, and each result is null-checked on its own.
                flowFragment.email = this.$email;
            }
            ViewFinder flow = fragment.getFlowFragment();
            if(flow != null) {
                flow.proceedToNextStep();
            }
        }

        return Unit.INSTANCE;
    }

    public EmailMarketingConsentHandler(WeakReference reference, String email, boolean marketingOptIn) {
        super(1);
        this.$reference = reference;
        this.$email = email;
        this.$marketingOptIn = marketingOptIn;
    }
}
