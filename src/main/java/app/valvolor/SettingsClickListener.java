/*
 * Opens the settings tabs page when the settings button is tapped. Without an attached main
 * activity, the tap does nothing.
 */
package app.valvolor;

import android.support.v4.app.Fragment;
import android.view.View;

import app.account.settings.SettingsTabsFragment;
import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
	public final ProfileFragment fragment;
	
	public SettingsClickListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
		if(activity != null) activity.pushEntry(new SettingsTabsFragment.SettingsTabsArgs());
	}
	
}
