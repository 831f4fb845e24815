/*
 * Shared one-argument callback that dismisses the SupercellId singleton; PanelErrorHandler hands
 * it to showError as the follow-up action.
 */
package com.sellerex.id.ui;

import app.ui.animation.AnimatedDialogFragment;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissIdAction extends Lambda implements Function1 {
	public static final DismissIdAction instance = 
	new DismissIdAction();

	public DismissIdAction() {
		super(1);
	}

	@Override
	public final Object invoke(Object dialog) {
		// The argument is only checked: it must be a non-null AnimatedDialogFragment, or the cast
		// or the check throws.
		Intrinsics.checkParameterIsNotNull((AnimatedDialogFragment) dialog, "it");
		SupercellId.INSTANCE.dismiss();
		return Unit.INSTANCE;
	}
}
