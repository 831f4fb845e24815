/*
 * Click listener for the code info button: it logs an "Invite Friends" click event, then opens the
 * code info popup anchored to the tapped view.
 */
package app.ui.animation;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class MyCodeInfoClickListener implements View.OnClickListener {
    public final HeadFragment headFragment;

    @Override
    public final void onClick(View it) {
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(tracker, "Invite Friends", "click", "My QR code info", (Long) null, false, 24);
        // The event is logged even when no main activity is found and no popup opens.
        MainActivity activity = UiHelpersKt.getMainActivity(this.headFragment);
        if (activity != null) {
            UiHelpersKt.showMyCodeInfoDialogPopup(activity, it);
        }

    }

    public MyCodeInfoClickListener(HeadFragment headFragment) {
        super();
        this.headFragment = headFragment;
    }
}
