/*
 * Runnable that shows or hides the maintenance screen on a MainActivity's back stack. When visible
 * is true and the screen is not current, the stack is replaced by that screen alone. When visible
 * is false and the screen is current, the stack is rebuilt from createBackStackEntries. The other
 * two cases change nothing, so repeating a call has no further effect.
 */
package com.sellerex.id.ui;

import app.ui.animation.FragmentNavigator;
import app.ui.animation.MaintenanceFragment;

import java.util.Arrays;

public final class ApplyPanelStateTask implements Runnable {


	public final MainActivity activity;
	public final boolean visible;

	public ApplyPanelStateTask(MainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run() {
		FragmentNavigator backStack = MainActivity.getBackStack(this.activity);
		boolean isMaintenanceScreen = backStack.getCurrentEntry() instanceof MaintenanceFragment.MaintenanceScreen;
		if(visible && !isMaintenanceScreen) {
			this.activity.setStack(new FragmentNavigator.NavigationEntry[]{
					new MaintenanceFragment.MaintenanceScreen()});
		}
		else {
			if(visible || !isMaintenanceScreen)
			{return;}
			else {
				FragmentNavigator.NavigationEntry[] entries = this.activity.createBackStackEntries();
				// copyOf with the same length hands setStack a fresh array holding the same
				// entries.
				this.activity.setStack(Arrays.copyOf(entries, entries.length));
				return;
			}
		}
	}
}
