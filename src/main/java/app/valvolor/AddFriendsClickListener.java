/*
 * Opens the invite-friends page when the add-friends button of a row is tapped. Nothing happens
 * when the adapter's fragment has no MainActivity.
 */
package app.valvolor;

import android.view.View;

import app.core.UiHelpersKt;
import app.invite.InviteFriendsFragment;

import com.sellerex.id.ui.MainActivity;

public final class AddFriendsClickListener implements View.OnClickListener {
    public final FriendsFragment.FriendsAdapter adapter;

    @Override
    public final void onClick(View view) {
        MainActivity activity = UiHelpersKt.getMainActivity(this.adapter.fragment);
        if (activity != null) {
            activity.pushEntry(new InviteFriendsFragment.PageInfo());
        }
    }

    public AddFriendsClickListener(FriendsFragment.FriendsAdapter adapter) {
        this.adapter = adapter;
    }
}
