/*
 * Handles a click on one marketing scope's consent checkbox in a subscription row. It reads the
 * checkbox state and sends a consent request for that scope through a loader that the fragment
 * keeps per scope id. It also logs an analytics event. On success the fragment rebinds the row
 * with the server's answer; on failure it rebinds the row from stored state and shows the error.
 */
package app.account.settings;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.async.AsyncLoader;
import app.identity.model.IdSubscriptions;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Checkbox;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentCheckListener implements View.OnClickListener {
    /**
     * The row this listener was bound to; its checkbox is looked up again on each click.
     */
    public final View view;
    public final SubscriptionsFragment fragment;
    /**
     * The scope captured when the row was bound; a new listener replaces this one on every rebind.
     */
    public final IdSubscriptions.Scope subscription;

    public ConsentCheckListener(View itemView, SubscriptionsFragment subscriptionsFragment, IdSubscriptions.Scope scope) {
        this.view = itemView;
        this.fragment = subscriptionsFragment;
        this.subscription = scope;
    }

    @Override
    public final void onClick(View clickedView) {
        Checkbox checkbox = (Checkbox) this.view.findViewById(R.id.consentCheckBox);
        Intrinsics.checkExpressionValueIsNotNull(checkbox, "consentCheckBox");
        boolean checked = checkbox.checked;
        SubscriptionsFragment subscriptionsFragment = this.fragment;
        IdSubscriptions.Scope scope = this.subscription;
        String scopeId = scope.id;
        // The fragment creates one loader per scope id on the first click and reuses it, so
        // repeated clicks on the same scope go through the same loader and callbacks.
        Map debouncers = subscriptionsFragment.debouncersByScope;
        AsyncLoader asyncLoader = (AsyncLoader) debouncers.get(scopeId);
        if (asyncLoader == null) {
            asyncLoader = new AsyncLoader(new SubscriptionUpdateCallback(subscriptionsFragment, scopeId), new ConsentErrorCallback(subscriptionsFragment, scopeId));
            debouncers.put(scopeId, asyncLoader);
        }
        // The request captures the scope id and the checkbox state at click time, and is passed
        // with a delay argument of 500.
        asyncLoader.loadDelayed(500L, new ScopeConsentRequest(scopeId, checked));
        // The event value is 1 when the box is checked and 0 when it is not, and the label carries
        // the scope id.
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Subscriptions", "click", "Marketing scope consent: " + this.subscription.id, Long.valueOf(checked ? 1L : 0L), false, 16);
    }
}
