/*
 * Error handler of the fragment's shared loader, which carries the general switch request. It
 * undoes the switch and row changes made at click time by resetting them from stored data, then
 * shows the exception.
 */
package app.account.settings;

import android.view.View;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.identity.model.IdSubscriptions;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.Switch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionsLoadErrorHandler extends Lambda implements Function1 {
    public final SubscriptionsFragment fragment;

    public SubscriptionsLoadErrorHandler(SubscriptionsFragment subscriptionsFragment) {
        super(1);
        this.fragment = subscriptionsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        Intrinsics.checkParameterIsNotNull(exc, "it");
        SubscriptionsFragment subscriptionsFragment = this.fragment;
        // Without a view the reset is skipped, but the error is still shown.
        if (subscriptionsFragment.getView() != null) {
            IdSubscriptions subscriptions = subscriptionsFragment.subscriptions;
            // When nothing has been loaded there is no state to return to, so only the error is
            // shown.
            if (subscriptions != null) {
                Switch generalSwitch = (Switch) subscriptionsFragment._$_findCachedViewById(R.id.generalSubscribeSwitch);
                Intrinsics.checkExpressionValueIsNotNull(generalSwitch, "generalSubscribeSwitch");
                // Puts the switch back to the stored permission, undoing the user's toggle.
                generalSwitch.setChecked(subscriptions.hasEmailMarketingPermission);
                for (View view : subscriptionsFragment.getSubscriptionViews()) {
                    TextView textView = (TextView) view.findViewById(R.id.titleTextView);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "it.titleTextView");
                    // Rows are enabled or disabled by the stored permission, matching what render
                    // does.
                    textView.setEnabled(subscriptions.hasEmailMarketingPermission);
                    Checkbox checkbox = (Checkbox) view.findViewById(R.id.consentCheckBox);
                    Intrinsics.checkExpressionValueIsNotNull(checkbox, "it.consentCheckBox");
                    checkbox.setEnabled(subscriptions.hasEmailMarketingPermission);
                }
            }
        }
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        // When no main activity can be found, the exception is not shown.
        if (activity != null) {
            MainActivity.showException$default(activity, exc, null, 2);
        }
        return Unit.INSTANCE;
    }
}
