/*
 * Zero-argument factory that creates an InsetsListener each time it is called. It passes this
 * lambda, not the activity, and the lambda exposes the MainActivity through its public field.
 */
package com.sellerex.id.ui;

import app.ui.animation.InsetsListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreatePanelController extends Lambda implements Function0 {
	public CreatePanelController(MainActivity activity) {
		super(0);
		this.activity = activity;
	}

	
	@Override
	public final Object invoke() {
		return new InsetsListener(this);
	}

	public final MainActivity activity;
}
