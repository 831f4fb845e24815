/*
 * Handles a tap on the add-all button. It logs the click and then, if the fragment is attached to
 * a MainActivity, shows a confirmation dialog whose title carries the game's localized name. The
 * dialog's OK action is an AddAllConfirmAction bound to the same adapter.
 */
package app.ingame.friends;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.TuplesKt;

public final class AddAllClickListener
implements View.OnClickListener {
    /**
     * Adapter whose fragment supplies the activity; the same adapter is handed to the confirm
     * action.
     */
    public final IngameFriendsFragment.FriendsAdapter adapter;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "In-game Friends", "click", "Add all", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this.adapter.fragment);
        // With no MainActivity the click is still logged, but no dialog appears.
        if (activity != null) {
            IngameFriendsFragment.FriendsAdapter adapter = this.adapter;
            ConfirmDialog dialog = new ConfirmDialog.Builder("account_ingame_friend_dialog_add_all_heading", "account_ingame_friend_dialog_add_all_ok", "account_ingame_friend_dialog_add_all_cancel")
                    .setTitleReplacement(TuplesKt.to("game", SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getInstantGameLocalizedName()))
                    .build();
            // No request is sent from here; the work starts only when the user confirms.
            dialog.onOk = new AddAllConfirmAction(adapter);
            MainActivity.showPopupDialog$default(activity, dialog, null, 2);
        }
    }

    public AddAllClickListener(IngameFriendsFragment.FriendsAdapter friendsAdapter) {
        this.adapter = friendsAdapter;
    }
}
