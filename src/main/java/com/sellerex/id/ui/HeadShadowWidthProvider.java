/*
 * Returns the head_shadow_width dimension from the activity's resources as a boxed Integer,
 * converted to whole pixels for the current screen density.
 */
package com.sellerex.id.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HeadShadowWidthProvider extends Lambda implements Function0 {
	public HeadShadowWidthProvider(MainActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		return activity.getResources().getDimensionPixelSize(com.sellerex.id.R.dimen.head_shadow_width);
	}

	public final MainActivity activity;
}
