package com.sellerex.id;

import app.core.InstanceCheckCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shared callback that takes a Boolean. When the value is true and the atlas loader reports
 * mismatched assets, it asks the assets client to reload resources, with InstanceCheckCallback as
 * the callback.
 */
public final class OnAccountStateChange extends Lambda implements Function1 {
	public static final OnAccountStateChange instance = new OnAccountStateChange();

	public OnAccountStateChange() {
		super(1);
	}

	@Override
	public final Object invoke(Object value) {
		// The value is unboxed, so null or a non-Boolean value throws.
		if ((Boolean) value) {
			// The reload is skipped when the mismatch list is empty, so no resource load is
			// started for nothing.
			if (!SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getMismatchedAssets().isEmpty()) {
				SupercellId.INSTANCE.getSharedServices$supercellId_release().assetsClient.loadResources(InstanceCheckCallback.instance);
			}
		} else {
			SupercellId.INSTANCE.getClass().getName();
		}
		return Unit.INSTANCE;
	}
}
