/*
 * Consent callback bound to an EnterEmailTabFragment through a weak reference. When fired it saves
 * the pending email registration with the marketing choice, records the choice in analytics,
 * copies the email into the register flow fragment and asks that flow to advance. It differs from
 * EmailMarketingConsentHandler only in the fragment type it casts to.
 */
package app.register.email;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ViewFinder;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Same consent flow for the register tabs' email page: records the registration and advances.
 */
public final class PhoneMarketingConsentHandler extends Lambda implements Function1 {
    public final WeakReference $reference;
    public final String $email;
    /**
     * Captured at construction, so the value logged and stored is the one chosen when the callback
     * was built.
     */
    public final boolean $marketingOptIn;

    @Override
    public final Object invoke(Object result) {
        ((Boolean)result).booleanValue();
        EnterEmailTabFragment it = (EnterEmailTabFragment)this.$reference.get();
        // If the tab fragment has been collected, no registration state is saved and the flow does
        // not advance.
        if(it != null) {
            SupercellId.INSTANCE.setPendingRegistrationWithEmail$supercellId_release(this.$email, this.$marketingOptIn);
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Accept marketing", "Selection", this.$marketingOptIn?"true":"false", null, false, 24);
            RegisterFlowFragment flowFragment = it.getFlowFragment();
            if(flowFragment != null) {
                flowFragment.email = this.$email;
            }
            ViewFinder flow = it.getFlowFragment();
            if(flow != null) {
                flow.proceedToNextStep();
            }
        }

        return Unit.INSTANCE;
    }

    public PhoneMarketingConsentHandler(WeakReference reference, String email, boolean marketingOptIn) {
        super(1);
        this.$reference = reference;
        this.$email = email;
        this.$marketingOptIn = marketingOptIn;
    }
}
