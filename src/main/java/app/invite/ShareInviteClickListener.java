package app.invite;

import android.support.v4.app.ShareCompat;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.AccountHolder;
import app.identity.model.IdProfile;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

/**
 * Shares the profile's universal link as plain text through the system chooser.
 */
public final class ShareInviteClickListener implements View.OnClickListener {
    public final InviteFriendsFragment fragment;

    @Override
    public final void onClick(View view) {
        // Blocks repeated taps from opening several choosers. The flag is cleared in onResume,
        // once the chooser returns.
        if (this.fragment.shareInProgress) {
            return;
        }
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Invite Friends", "click", "Share invite", null, false, 24);
        AccountHolder account = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
        if (account != null) {
            IdProfile profile = account.getEffectiveProfile();
            if (profile != null) {
            String universalLink = profile.universalLink;
            if (universalLink != null) {
                // Set before the activity check, so a missing activity also blocks later taps
                // until the next resume.
                this.fragment.shareInProgress = true;
                MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
                if (activity != null) {
                    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
                    builder = builder.setType("text/plain");
                    String chooserTitle = SupercellId.INSTANCE.getSharedServices$supercellId_release().localizer.translate("account_invite_friends_share_title");
                    // The chooser title falls back to empty when no translation exists.
                    if (chooserTitle == null) {
                        chooserTitle = "";
                    }

                    builder = builder.setChooserTitle(chooserTitle);
                    builder.setText(universalLink).startChooser();
                }
            }
            }
        }
    }

    public ShareInviteClickListener(InviteFriendsFragment fragment) {
        this.fragment = fragment;
    }
}
