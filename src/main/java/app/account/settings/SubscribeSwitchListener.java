/*
 * Handles a click on the general marketing switch. It logs the new state, enables or disables
 * every scope row to match, and sends the permission change through the fragment's single shared
 * loader. On success the whole fragment re-renders; on failure the switch and rows are reset from
 * stored state.
 */
package app.account.settings;

import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.Switch;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeSwitchListener implements View.OnClickListener {
    public final SubscriptionsFragment fragment;

    public SubscribeSwitchListener(SubscriptionsFragment subscriptionsFragment) {
        this.fragment = subscriptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        Switch generalSwitch = (Switch) this.fragment._$_findCachedViewById(R.id.generalSubscribeSwitch);
        Intrinsics.checkExpressionValueIsNotNull(generalSwitch, "generalSubscribeSwitch");
        // The state is read from the switch on each click, not from stored data.
        boolean isChecked = generalSwitch.isChecked();
        // The analytics event is logged even when the view is gone and no request follows.
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Subscriptions", "click", "Accept marketing", Long.valueOf(isChecked ? 1L : 0L), false, 16);
        SubscriptionsFragment subscriptionsFragment = this.fragment;
        // Without a view the row lookup would fail, so neither the UI nor the server is updated.
        if (subscriptionsFragment.getView() != null) {
            for (View row : subscriptionsFragment.getSubscriptionViews()) {
                TextView textView = (TextView) row.findViewById(R.id.titleTextView);
                Intrinsics.checkExpressionValueIsNotNull(textView, "it.titleTextView");
                // The rows change right away, before the server answers; the error handler undoes
                // this on failure.
                textView.setEnabled(isChecked);
                Checkbox checkbox = (Checkbox) row.findViewById(R.id.consentCheckBox);
                Intrinsics.checkExpressionValueIsNotNull(checkbox, "it.consentCheckBox");
                checkbox.setEnabled(isChecked);
            }
            // All switch clicks share this one loader, unlike the per-scope loaders used for
            // checkboxes.
            subscriptionsFragment.consentDebouncer.loadDelayed(500L, new MarketingConsentRequest(isChecked));
        }
    }
}
