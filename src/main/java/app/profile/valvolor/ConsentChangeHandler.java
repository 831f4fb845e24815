/*
 * Handles a toggle of one marketing-scope consent checkbox. It asks that scope's loader in the
 * fragment's consentLoaders to run a consent call with the new value, then reports the toggle to
 * analytics. bindSubscriptionView creates one handler for each row it binds.
 */
package app.profile.valvolor;

import app.analytics.AnalyticsTracker;
import app.async.AsyncLoader;
import app.identity.model.IdSubscriptions;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConsentChangeHandler extends Lambda implements Function1 {
    public ConsentChangeHandler(ProfileSettingsFragment fragment, IdSubscriptions.Scope subscription) {
        super(1);
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public Object invoke(Object value) {
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean isChecked) {
        final ProfileSettingsFragment this_ = this.fragment;
        final String scopeId = this.subscription.id;
        AsyncLoader<IdSubscriptions.Scope> scopeLoader = (AsyncLoader) this_.consentLoaders.get(scopeId);


        // The first toggle of a scope creates its loader and stores it, so later toggles of the
        // same scope go through that same loader instance.
        if (scopeLoader == null) {

            scopeLoader = new AsyncLoader<IdSubscriptions.Scope>(new ResponseHandler(this_, scopeId), new ShowErrorAction(this_, scopeId));

            this_.consentLoaders.put(scopeId, scopeLoader);
        }

        scopeLoader.loadDelayed(500L, new SharedServicesStringCall(scopeId, isChecked));
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        // The event value is 1 when checked and 0 when unchecked, and the label carries the scope
        // id.
        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "Marketing scope consent: " + this.subscription.id, isChecked ? 1L : 0L, false, 16);
    }

    public final ProfileSettingsFragment fragment;

    public final IdSubscriptions.Scope subscription;
}
