/*
 * Handles taps on the profile picture. It opens the avatar editor when the current profile may
 * change its avatar now, and otherwise shows an error message.
 */
package app.valvolor;

import android.support.v4.app.Fragment;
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
	public final ProfileFragment fragment;
	
	@Override
	public final void onClick(View v) {
		AccountHolder accountHolder = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
		IdProfile profile = accountHolder != null?accountHolder.getEffectiveProfile() : null;
		// Changing is allowed once the current time has reached avatarChangeAllowed. With no
		// signed-in account or no profile the result is false, so the error path runs.
		boolean canChangeAvatar = profile != null && (new Date().compareTo(profile.avatarChangeAllowed) >= 0? true : false);
		if(canChangeAvatar) {
			MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
			if(activity != null) activity.pushEntry(new ProfilePicEditorFragment.ProfilePicEditorPage());
			// The image's own click sound is switched off in ProfileFragment.onActivityCreated, so
			// this is the sound for an allowed tap. It plays even when no main activity is found.
			SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
		} else {
			MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
			// The error is shown only while the fragment is attached to the main activity.
			if(activity != null) MainActivity.showErrorMessage(activity, "cannot_change_avatar", null, 2);
		}
	}
	
	public AvatarClickListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
}
