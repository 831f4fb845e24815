/*
 * Opens the scan code screen when the scan entry of the add friend screen is tapped, after logging
 * the tap to analytics. Nothing is pushed if the fragment cannot reach the main activity.
 */
package app.ingame.addfriend;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.scancode.ScanCodeFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class ScanCodeClickListener implements View.OnClickListener {
  public final InGameAddFriendFragment fragment;

  public ScanCodeClickListener(InGameAddFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
        "In-game - Invite Friends", "click", "Scan QR code", null, false, 24);
    MainActivity activity = UiHelpersKt.getMainActivity(fragment);
    if (activity != null) {
      activity.pushEntry(new ScanCodeFragment.ScanCodeScreen());
    }
  }
}
