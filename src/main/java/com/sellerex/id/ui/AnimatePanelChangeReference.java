/*
 * Bound function reference with the same behaviour as AnimatePanelChangeFunction: invoke runs
 * MainActivity.animatePanelChange on the stored receiver and returns Unit. The three overrides
 * describe that method to Kotlin reflection by name, owner class and the "()V" descriptor, which
 * means no parameters and void.
 */
package com.sellerex.id.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class AnimatePanelChangeReference extends FunctionReference implements Function0 {

	@Override
	public final Object invoke() {
		MainActivity.animatePanelChange((MainActivity) this.receiver);
		return Unit.INSTANCE;
	}

	public AnimatePanelChangeReference(MainActivity activity) {
		super(0, activity);
	}

	@Override
	public final String getName() {
		return "animatePanelChange";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(MainActivity.class);
	}

	@Override
	public final String getSignature() {
		return "animatePanelChange()V";
	}
}
