/*
 * Handles taps on the in-game friends row by logging an analytics click, then pushing the in-game
 * friends screen onto the main activity's navigation.
 */
package app.invite;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.ingame.friends.IngameFriendsFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class InGameInviteClickListener implements View.OnClickListener {
    public final InviteFriendsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Invite Friends", "click", "Invite in-game friends", null, false, 24);
        // When no main activity is found, the click is still tracked, but no screen is pushed.
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if (activity != null) {
            activity.pushEntry(new IngameFriendsFragment.IngameFriendsScreen());
        }
    }

    public InGameInviteClickListener(InviteFriendsFragment fragment) {
        this.fragment = fragment;
    }
}
