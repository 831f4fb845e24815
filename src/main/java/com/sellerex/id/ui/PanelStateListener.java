/*
 * Profile callback that holds its MainActivity only through a weak reference. While the activity
 * is alive, it pushes an entry for the received IdProfile, animated or not according to the flag
 * given at construction. Once the activity has been collected, incoming profiles are ignored.
 */
package com.sellerex.id.ui;

import app.identity.model.IdProfile;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PanelStateListener extends Lambda implements Function1 {
	public PanelStateListener(WeakReference activityRef, boolean animated) {
		super(1);
		this.activityRef = activityRef;
		this.animated = animated;
	}

	@Override
	public final Object invoke(Object profile) {
		Object activity = this.activityRef.get();
		if (activity != null) {
			MainActivity.pushProfileEntry((MainActivity) activity,
				(IdProfile) profile, this.animated);
		}

		return Unit.INSTANCE;
	}

	public final WeakReference activityRef;
	public final boolean animated;
}
