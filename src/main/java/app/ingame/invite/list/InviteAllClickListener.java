/*
 * Disables the invite-all button at once so it cannot be tapped again before the rows update, then
 * calls inviteAll on the fragment.
 */
package app.ingame.invite.list;

import android.view.View;

public final class InviteAllClickListener implements View.OnClickListener {
    public final InviteToPlayFragment.FriendsAdapter adapterRef;

    public InviteAllClickListener(InviteToPlayFragment.FriendsAdapter adapterRef) {
        this.adapterRef = adapterRef;
    }

    @Override
    public final void onClick(View it) {
        it.setEnabled(false);
        this.adapterRef.fragment.inviteAll();
    }
}
