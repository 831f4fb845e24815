package app.ingame.addfriend;

import android.support.v4.app.ShareCompat;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.AccountHolder;
import app.identity.model.IdProfile;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

/**
 * Shares the profile's universal link through the system share chooser.
 */
public final class ShareInviteClickListener implements View.OnClickListener {
  public final InGameAddFriendFragment fragment;

  public ShareInviteClickListener(InGameAddFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Ignores repeated taps while a share is in flight; the flag is cleared again in onResume.
    if (fragment.sharing) {
      return;
    }
    AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
        "In-game - Invite Friends", "click", "Share invite", null, false, 24);
    AccountHolder profileResult = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
    if (profileResult != null) {
      IdProfile profile = profileResult.getEffectiveProfile();
      if (profile != null) {
        String universalLink = profile.universalLink;
        if (universalLink != null) {
          // The flag is set before the activity check, so if no activity is found further taps
          // stay blocked until the next resume.
          fragment.sharing = true;
          MainActivity activity = UiHelpersKt.getMainActivity(fragment);
          if (activity != null) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain");
            String title = SupercellId.INSTANCE.getSharedServices$supercellId_release().localizer
                .getString("account_invite_friends_share_title");
            // A missing localized title falls back to an empty chooser title.
            builder.setChooserTitle(title == null ? "" : title)
                .setText(universalLink)
                .startChooser();
          }
        }
      }
    }
  }
}
