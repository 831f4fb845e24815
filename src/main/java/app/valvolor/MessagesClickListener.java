/*
 * Opens the friends tabs page when the messages button is tapped. It does nothing if the fragment
 * is not attached to the main activity.
 */
package app.valvolor;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.messages.friends.FriendsTabsFragment;

import com.sellerex.id.ui.MainActivity;

public final class MessagesClickListener implements View.OnClickListener {
	public final ProfileFragment fragment;
	
	public MessagesClickListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
		if(activity != null) activity.pushEntry(new FriendsTabsFragment.FriendsTabsPage());
	}
	
}
