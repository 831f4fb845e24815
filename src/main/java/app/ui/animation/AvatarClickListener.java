/*
 * Handles taps on the profile image. When the account's effective profile allows an avatar change
 * now, it pushes the profile picture editor page and plays a button sound; in every other case it
 * shows the "cannot_change_avatar" error.
 */
package app.ui.animation;

import android.view.View;

import app.async.AccountHolder;
import app.core.UiHelpersKt;
import app.identity.model.IdProfile;
import app.profile.avatar.ProfilePicEditorFragment;
import app.sound.SoundManager;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.util.Date;

public final class AvatarClickListener implements View.OnClickListener {
    public final HeadFragment headFragment;

    @Override
    public final void onClick(View it) {
        // The account holder can be null, and that case falls through to the error message below.
        AccountHolder accountHolder = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
        if (accountHolder != null) {
            IdProfile profile = accountHolder.getEffectiveProfile();
            // The avatar can be changed only once the allowed change date has passed.
            if (profile != null && new Date().compareTo(profile.avatarChangeAllowed) >= 0) {
                MainActivity activity = UiHelpersKt.getMainActivity(this.headFragment);
                if (activity != null) {
                    // If getMainActivity returns null, no page is pushed, but the button sound
                    // below still plays.
                    activity.pushEntry(new ProfilePicEditorFragment.ProfilePicEditorPage());
                }

                SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
                // Returning here keeps the error message for the cases with no holder, no profile,
                // or a change date still in the future.
                return;
            }
        }

        MainActivity activity = UiHelpersKt.getMainActivity(this.headFragment);
        if (activity != null) {
            MainActivity.showErrorMessage$default(activity, "cannot_change_avatar", null, 2);
        }

    }

    public AvatarClickListener(HeadFragment headFragment) {
        super();
        this.headFragment = headFragment;
    }
}
