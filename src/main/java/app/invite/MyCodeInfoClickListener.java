/*
 * Handles taps on the QR code info button by logging an analytics click, then showing the info
 * popup anchored to the tapped view.
 */
package app.invite;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MyCodeInfoClickListener implements View.OnClickListener {
    public final InviteFriendsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Invite Friends", "click", "My QR code info", null, false, 24);
        // With no main activity, only the analytics event is recorded and no popup is shown.
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            // The tapped view is passed so the popup can be placed relative to the button.
            UiHelpersKt.showMyCodeInfoDialogPopup(activity, view);
        }
    }

    public MyCodeInfoClickListener(InviteFriendsFragment fragment) {
        this.fragment = fragment;
    }
}
