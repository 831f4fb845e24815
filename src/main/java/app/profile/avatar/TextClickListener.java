/*
 * Handles a tap on an avatar image cell in the same way as the background picker. It stores the
 * tapped position as the adapter's shared selected index and redraws the old and new cells. It
 * then hands the cell's string and a slide direction to the adapter's selection listener, and
 * plays a button sound.
 */
package app.profile.avatar;

import android.view.View;

import com.sellerex.id.SupercellId;
import com.sellerex.id.view.AvatarView;

import app.sound.SoundManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextClickListener implements View.OnClickListener {
    public final ProfilePicEditorFragment.AvatarImageAdapter.AvatarImageViewHolder $holder;
    public final String $text;
    public final ProfilePicEditorFragment.AvatarImageAdapter adapter;

    @Override
    public final void onClick(View view) {
        AvatarView.SlideDirection direction;
        int previousIndex = this.adapter.selectedIndex;
        // The position comes from the holder when the tap happens, not when the listener was
        // created.
        int adapterPosition = this.$holder.getAdapterPosition();
        this.adapter.selectedIndex = adapterPosition;
        // With a negative previous index there is no earlier cell to redraw.
        if (previousIndex >= 0) {
            this.adapter.notifyItemChanged(previousIndex);
        }
        this.adapter.notifyItemChanged(this.adapter.selectedIndex);
        Function2<String, AvatarView.SlideDirection, Unit> selectionListener = this.adapter.selectionListener;
        String text = this.$text;
        // Re-tapping the selected cell reports NONE instead of a slide. Example: 1 to 1 gives
        // NONE.
        if (previousIndex == this.adapter.selectedIndex) {
            direction = AvatarView.SlideDirection.NONE;
        } else {
            boolean movingBack = previousIndex > this.adapter.selectedIndex;
            SupercellId instance = SupercellId.INSTANCE;
            // Lower new index slides from the left unless RTL, which mirrors it. Example: 0 to 2
            // without RTL gives FROM_RIGHT.
            direction = movingBack == instance.getSharedServices$supercellId_release().config.isRTL()
                    ? AvatarView.SlideDirection.FROM_RIGHT : AvatarView.SlideDirection.FROM_LEFT;
        }
        selectionListener.invoke(text, direction);
        // The shared sound manager plays the button effect after the listener call.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
    }

    public TextClickListener(ProfilePicEditorFragment.AvatarImageAdapter.AvatarImageViewHolder avatarImageViewHolder, String text, ProfilePicEditorFragment.AvatarImageAdapter avatarImageAdapter, int position) {
        this.$holder = avatarImageViewHolder;
        this.$text = text;
        this.adapter = avatarImageAdapter;
    }
}
