/*
 * Zero-argument factory that creates a new AppIconBackdrop for the captured MainActivity on every
 * call.
 */
package com.sellerex.id.ui;

import app.shadow.AppIconBackdrop;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreatePanelHelper extends Lambda implements Function0 {
	

	public CreatePanelHelper(MainActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		return new AppIconBackdrop(activity);
	}

	public final MainActivity activity;
}
