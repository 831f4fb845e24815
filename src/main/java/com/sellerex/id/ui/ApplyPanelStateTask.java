package com.sellerex.id.ui;

import app.ui.animation.FragmentNavigator;
import app.ui.animation.MaintenanceFragment;

import java.util.Arrays;

/**
 * Shows or hides the maintenance screen, and changes the stack only when the current state
 * differs.
 */
public final class ApplyPanelStateTask implements Runnable {


	public final MainActivity activity;
	public final boolean visible;

	public ApplyPanelStateTask(MainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run() {
		FragmentNavigator FragmentNavigator = MainActivity.getBackStack(this.activity);
		boolean isMaintenanceScreen = FragmentNavigator.getCurrentEntry() instanceof MaintenanceFragment.MaintenanceScreen;
		if(visible && !isMaintenanceScreen) {
			// Replaces the whole back stack, so the previous entries are discarded.
			this.activity.setStack(new FragmentNavigator.NavigationEntry[]{
					new MaintenanceFragment.MaintenanceScreen()});
		}
		else {
			// Nothing to do when the screen is already shown or was never shown.
			if(visible || !isMaintenanceScreen)
			{return;}
			else {
				MainActivity arr = this.activity;
				FragmentNavigator.NavigationEntry[] NavigationEntry = this.activity.createBackStackEntries();
				// Rebuilds the normal back stack in place of the maintenance screen.
				arr.setStack(Arrays.copyOf(NavigationEntry, NavigationEntry.length));
				return;
			}
		}
	}
}
