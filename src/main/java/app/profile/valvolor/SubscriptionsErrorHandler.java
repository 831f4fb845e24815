/*
 * Failure callback of the fragment's subscriptions loader. When the fragment still has a view and
 * stored subscriptions, it puts the general switch and every scope row back to the stored
 * marketing permission, undoing the row change that setSubscriptionsEnabled made before the load.
 * Then, whenever a MainActivity is found, it hands the exception to that activity for display.
 */
package app.profile.valvolor;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.identity.model.IdSubscriptions;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.Switch;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionsErrorHandler extends Lambda implements Function1 {
    @Override
    public Object invoke(Object value) {
        // Kotlin's Function1 entry point: casts the argument to Exception and delegates to the
        // typed overload.
        this.invoke((Exception) value);
        return Unit.INSTANCE;
    }


    public final void invoke(Exception it) {
        IdSubscriptions oldSubscriptions;
        // Restore the controls to the last known state
        if (this.fragment.getView() != null && (oldSubscriptions = this.fragment.subscriptions) != null) {
            ((Switch) this.fragment.findCachedView(R.id.generalSubscribeSwitch)).setOnCheckedChangeListener(null);
            // The listener removed just above keeps this setChecked from reaching
            // MarketingSwitchListener, which would start another load; a new listener is attached
            // right after.
            SwitchCompat generalCompact = (SwitchCompat) this.fragment.findCachedView(R.id.generalSubscribeSwitch);
            generalCompact.setChecked(oldSubscriptions.hasEmailMarketingPermission);
            ((Switch) this.fragment.findCachedView(R.id.generalSubscribeSwitch)).setOnCheckedChangeListener(new MarketingSwitchListener(this.fragment));
            Iterator iterator_this = this.fragment.getSubscriptionViews().iterator();

            while (iterator_this.hasNext()) {
                View view = (View) iterator_this.next();

                TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
                titleTextView.setEnabled(oldSubscriptions.hasEmailMarketingPermission);

                AppCompatImageButton consentCheckBox = (Checkbox) view.findViewById(R.id.consentCheckBox);
                consentCheckBox.setEnabled(oldSubscriptions.hasEmailMarketingPermission);

            }
        }

        // The error is shown even when the controls could not be restored because the view or data
        // is missing.
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if (activity != null) {
            MainActivity.showException$default(activity, it, null, 2);
        }
    }


    public SubscriptionsErrorHandler(ProfileSettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;

}
