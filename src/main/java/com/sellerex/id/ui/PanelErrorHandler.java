/*
 * Error callback that holds its MainActivity only through a weak reference. If the activity still
 * exists, it shows the error with DismissIdAction as the follow-up; otherwise the error is
 * dropped.
 */
package com.sellerex.id.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PanelErrorHandler extends Lambda implements Function1 {
	
	public PanelErrorHandler(WeakReference activityRef) {
		super(1);
		this.activityRef = activityRef;
	}

	@Override
	public final Object invoke(Object error) {
		Object activity = this.activityRef.get();
		if (activity != null) {
			MainActivity mainActivity =
					(MainActivity) activity;
			DismissIdAction dismissAction = app_dismissAction();
			
			// The error must be an Exception, or this cast throws ClassCastException.
			mainActivity.showError((Exception) error, dismissAction);
		}

		return Unit.INSTANCE;
	}

	private static DismissIdAction app_dismissAction() {
		return DismissIdAction.instance;
	}

	public final WeakReference activityRef;
}
