/*
 * Opens the public profile of the friend in a tapped row and plays the button sound.
 */
package app.valvolor;

import android.view.View;

import app.async.Row;
import app.core.UiHelpersKt;
import app.friend.profile.PublicProfileFragment;
import app.identity.model.IdFriendInfo;
import app.sound.SoundManager;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class FriendClickListener implements View.OnClickListener {
    public final FriendsFragment.FriendsAdapter adapter;
    public final Row item;

    @Override
    public final void onClick(View view) {
        MainActivity activity = UiHelpersKt.getMainActivity(this.adapter.fragment);
        if (activity != null) {
            // The cast relies on bindRow attaching this listener only to FriendRow items.
            IdFriendInfo friend = ((FriendRow) this.item).friend;
            activity.pushEntry(new PublicProfileFragment.BackStackEntry(null, friend.scid, friend.name, friend.avatarImage, friend.relationship, friend.presence, friend.blockIncomingFriendRequests,
                    null, false, 256));
        }

        // The sound plays even when no MainActivity is found. bindRow turns off the row's own
        // click sound, so only this one is heard.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
    }

    public FriendClickListener(FriendsFragment.FriendsAdapter adapter, Row item) {
        this.adapter = adapter;
        this.item = item;
    }
}
