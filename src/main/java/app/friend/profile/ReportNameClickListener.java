/*
 * Handles the report-name action. When both id and name are present, it logs the click and opens a
 * destructive confirmation dialog with the name inserted into its title. ReportNameCallback runs
 * when the user confirms. If either value is null, nothing happens, and if no main activity is
 * found, only the click is logged.
 */
package app.friend.profile;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.TuplesKt;

public final class ReportNameClickListener implements View.OnClickListener {
    public final ProfileActionsDialog dialog;
    public final String scid;
    public final String name;

    public ReportNameClickListener(ProfileActionsDialog dialog, String scid, String name) {
        this.dialog = dialog;
        this.scid = scid;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        // Both values are required because the callback reads them from this listener to send the
        // report.
        if (scid != null && name != null) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                    "Public Profile - Profile Actions Drop Down", "click", "Report Name", null, false, 24);
            MainActivity activity = UiHelpersKt.getMainActivity(dialog);
            if (activity != null) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(
                        "account_friend_profile_report_dialog_title",
                        "account_friend_profile_report_dialog_ok",
                        "account_friend_profile_report_dialog_cancel")
                        .setTitleReplacement(TuplesKt.to("name", name));
                // Set on the builder before build, so the built dialog carries the flag.
                builder.destructive = true;
                ConfirmDialog confirmDialog = builder.build();
                // The callback receives this listener and reads its scid and name.
                confirmDialog.onOk = new ReportNameCallback(this);
                MainActivity.showPopupDialog(activity, confirmDialog, null, 2);
            }
        }
    }
}
