/*
 * Shares the profile link through the system share chooser as plain text with a localized title,
 * after logging the click. The drop-down is dismissed whether or not an activity was found.
 */
package app.friend.profile;

import android.support.v4.app.ShareCompat;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class ShareLinkClickListener implements View.OnClickListener {
    public final ProfileActionsDialog dialog;
    public final String shareLink;

    public ShareLinkClickListener(ProfileActionsDialog dialog, String shareLink) {
        this.dialog = dialog;
        this.shareLink = shareLink;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Public Profile - Profile Actions Drop Down", "click", "Share Link", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(dialog);
        if (activity != null) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity).setType("text/plain");
            String chooserTitle = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader
                    .getLocalizedString("account_friend_profile_dropdown_share_link");
            // A missing localized string gives an empty chooser title instead of null. The link
            // itself is passed as given, and it may be null.
            builder.setChooserTitle(chooserTitle == null ? "" : chooserTitle)
                    .setText(shareLink)
                    .startChooser();
        }
        dialog.dismissWithAnimation();
    }
}
