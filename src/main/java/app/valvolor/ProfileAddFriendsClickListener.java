/*
 * Click listener holding the profile fragment; each click looks the main activity up again instead
 * of storing it, then pushes a new InviteFriendsFragment.PageInfo entry onto it.
 */
package app.valvolor;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.invite.InviteFriendsFragment;

import com.sellerex.id.ui.MainActivity;

/**
 * Opens the invite-friends screen. It does nothing if the fragment is no longer in the main
 * activity.
 */
public final class ProfileAddFriendsClickListener implements View.OnClickListener {
	public final ProfileFragment fragment;
	
	@Override
	public final void onClick(View v) {
		MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
		if(activity != null) activity.pushEntry(new InviteFriendsFragment.PageInfo());
	}
	
	public ProfileAddFriendsClickListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
}
