/*
 * Handles taps on the scan code row by logging an analytics click, then pushing the scan code
 * screen onto the main activity's navigation.
 */
package app.invite;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.scancode.ScanCodeFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class ScanCodeClickListener implements View.OnClickListener {
    public final InviteFriendsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Invite Friends", "click", "Scan QR code", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        // When the main activity cannot be found, the click is tracked but nothing is pushed.
        if (activity != null) {
            activity.pushEntry(new ScanCodeFragment.ScanCodeScreen());
        }
    }

    public ScanCodeClickListener(InviteFriendsFragment fragment) {
        this.fragment = fragment;
    }
}
