/*
 * Handles a tap on an avatar background cell. It moves the adapter's selected index to the tapped
 * cell and redraws both the old and the new cell. It then passes the chosen background and a slide
 * direction to the adapter's selection listener, and plays a button sound. The selected index
 * lives on the adapter, so every cell's listener reads and writes the same value.
 */
package app.profile.avatar;

import android.view.View;

import com.sellerex.id.SupercellId;
import com.sellerex.id.view.AvatarView;

import app.async.AvatarBackground;
import app.sound.SoundManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileItemClickListener implements View.OnClickListener {
    public final ProfilePicEditorFragment.AvatarBackgroundAdapter.AvatarBackgroundViewHolder $holder;
    public final AvatarBackground $item;
    public final ProfilePicEditorFragment.AvatarBackgroundAdapter adapter;

    @Override
    public final void onClick(View view) {
        AvatarView.SlideDirection direction;
        int previousIndex = this.adapter.selectedIndex;
        // The position is read at click time from the holder, so it follows any moves made since
        // the cell was bound.
        int adapterPosition = this.$holder.getAdapterPosition();
        this.adapter.selectedIndex = adapterPosition;
        // A negative previous index means there was no earlier selection, so only the new cell is
        // refreshed.
        if (previousIndex >= 0) {
            this.adapter.notifyItemChanged(previousIndex);
        }
        this.adapter.notifyItemChanged(this.adapter.selectedIndex);
        Function2<AvatarBackground, AvatarView.SlideDirection, Unit> selectionListener = this.adapter.selectionListener;
        AvatarBackground item = this.$item;
        // Tapping the cell that is already selected still informs the listener, but with NONE.
        // Example: 2 to 2 gives NONE.
        if (previousIndex == this.adapter.selectedIndex) {
            direction = AvatarView.SlideDirection.NONE;
        } else {
            boolean movingBack = previousIndex > this.adapter.selectedIndex;
            SupercellId instance = SupercellId.INSTANCE;
            // Moving to a lower index slides in from the left in left-to-right layouts; RTL flips
            // it. Example: 3 to 1 without RTL gives FROM_LEFT.
            direction = movingBack == instance.getSharedServices$supercellId_release().config.isRTL()
                    ? AvatarView.SlideDirection.FROM_RIGHT : AvatarView.SlideDirection.FROM_LEFT;
        }
        selectionListener.invoke(item, direction);
        // The sound plays only after the listener has handled the new selection.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
    }

    public ProfileItemClickListener(ProfilePicEditorFragment.AvatarBackgroundAdapter.AvatarBackgroundViewHolder avatarBackgroundViewHolder, AvatarBackground avatarBackground, ProfilePicEditorFragment.AvatarBackgroundAdapter avatarBackgroundAdapter, int position) {
        this.$holder = avatarBackgroundViewHolder;
        this.$item = avatarBackground;
        this.adapter = avatarBackgroundAdapter;
    }
}
