/*
 * Handles a tap on the receive-friend-requests switch. It reads the switch state after the toggle
 * and records an analytics event with value 1 when checked and 0 when not. It then queues a
 * FriendRequestsUpdate carrying that state on the fragment's friend-request loader, whose failure
 * handler restores the switch.
 */
package app.account.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Switch;

import kotlin.jvm.internal.Intrinsics;

public final class FriendRequestsClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        SwitchCompat receiveFriendRequestsSwitch = (Switch) this.fragment._$_findCachedViewById(R.id.receiveFriendRequestsSwitch);
        Intrinsics.checkExpressionValueIsNotNull(receiveFriendRequestsSwitch, "receiveFriendRequestsSwitch");
        boolean checked = receiveFriendRequestsSwitch.isChecked();
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                "Receive friend requests", Long.valueOf(checked ? 1L : 0L), false, 16);
        GeneralSettingsFragment fragment = this.fragment;
        // With no view the fragment is detached, so no update is queued and only the analytics
        // event is sent.
        if (fragment.getView() != null) {
            // Delayed so quick repeated toggles result in one server update
            fragment.friendRequestsUpdater.loadDelayed(500L, new FriendRequestsUpdate(checked));
        }
    }

    public FriendRequestsClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
