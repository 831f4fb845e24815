/*
 * Reports whether the configuration's locale lays text out right to left. It compares the layout
 * direction derived from the locale with ViewCompat's RTL constant, so an Arabic locale gives true
 * and an English one gives false.
 */
package com.sellerex.id;

import android.support.v4.text.TextUtilsCompat;

import android.support.v4.view.ViewCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IsRtlLayout extends Lambda<Boolean> implements Function0<Boolean> {
	
	public IsRtlLayout(IdConfiguration configuration) {
		super(0);
		this.configuration = configuration;
	}

	@Override
	public final Boolean invoke() {
		return TextUtilsCompat.getLayoutDirectionFromLocale(configuration.getLocale()) == ViewCompat.LAYOUT_DIRECTION_RTL;
	}

	public final IdConfiguration configuration;
}
