/*
 * Handles a tap on the appear-online switch. It reads the switch state after the toggle and
 * records an analytics event with value 1 when checked and 0 otherwise. It then queues an
 * OnlineStatusUpdate on the fragment's online-status loader, whose error handler resets the switch
 * on failure.
 */
package app.account.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Switch;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineStatusClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        SwitchCompat onlineStatusSwitch = (Switch) this.fragment._$_findCachedViewById(R.id.onlineStatusSwitch);
        Intrinsics.checkExpressionValueIsNotNull(onlineStatusSwitch, "onlineStatusSwitch");
        boolean checked = onlineStatusSwitch.isChecked();
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                "Appear online", Long.valueOf(checked ? 1L : 0L), false, 16);
        GeneralSettingsFragment fragment = this.fragment;
        // A detached fragment gets no update; only the analytics event is sent.
        if (fragment.getView() != null) {
            // Delayed so quick repeated toggles result in one server update
            fragment.onlineStatusUpdater.loadDelayed(500L, new OnlineStatusUpdate(checked));
        }
    }

    public OnlineStatusClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
