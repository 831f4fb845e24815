/*
 * Opens a QR-code dialog for the profile, passing the id, name and QR URL as string arguments. The
 * click is always logged. Without a URL or an activity, nothing else happens. Unlike the share
 * action, this one does not dismiss the drop-down.
 */
package app.friend.profile;

import android.os.Bundle;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.ui.animation.QrCodeDialog;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class ShowQrClickListener implements View.OnClickListener {
    public final ProfileActionsDialog dialog;
    public final String qrCodeUrl;
    public final String scid;
    public final String name;

    public ShowQrClickListener(ProfileActionsDialog dialog, String qrCodeUrl, String scid, String name) {
        this.dialog = dialog;
        this.qrCodeUrl = qrCodeUrl;
        this.scid = scid;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Public Profile - Profile Actions Drop Down", "click", "Show QR Code", null, false, 24);
        if (qrCodeUrl != null) {
            MainActivity activity = UiHelpersKt.getMainActivity(dialog);
            if (activity != null) {
                QrCodeDialog qrCodeDialog = new QrCodeDialog();
                // Keeps any arguments bundle the new dialog already has, or else creates one, then
                // writes the three keys before setting it back on the dialog.
                Bundle arguments = qrCodeDialog.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putString("scid", scid);
                arguments.putString("name", name);
                arguments.putString("qrCodeUrl", qrCodeUrl);
                qrCodeDialog.setArguments(arguments);
                MainActivity.showPopupDialog(activity, qrCodeDialog, null, 2);
            }
        }
    }
}
