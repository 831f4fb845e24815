package app.ingame.addfriend;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.ViewExtensions;
import app.ui.animation.InfoDialogFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

/**
 * Opens the info popup for the user's own QR code, anchored to the clicked view.
 */
public final class MyCodeInfoClickListener implements View.OnClickListener {
  public final InGameAddFriendFragment fragment;

  public MyCodeInfoClickListener(InGameAddFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // The event is tracked before the activity check, so it is counted even when no popup can be
    // shown.
    AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
        "In-game - Invite Friends", "click", "My QR code info", null, false, 24);
    MainActivity activity = UiHelpersKt.getMainActivity(fragment);
    if (activity != null) {
      InfoDialogFragment.Companion dialogFactory = InfoDialogFragment.Companion;
      // The popup is positioned from the button's on-screen rectangle; phone landscape uses its
      // own layout variant.
      Rect anchorRect = ViewExtensions.getFrameOnScreen(view);
      int contentLayout = R.layout.my_code_info_dialog_content;
      Resources resources = activity.getResources();
      MainActivity.showPopupWithDefaults(activity,
          dialogFactory.newInstance(anchorRect, contentLayout, UiHelpersKt.isPhoneLandscape(resources)), null, 2);
    }
  }
}
