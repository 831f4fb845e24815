package com.sellerex.id;

import android.support.v4.text.TextUtilsCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IsRtlLayout extends Lambda<Boolean> implements Function0<Boolean> {
	
	public IsRtlLayout(IdConfiguration configuration) {
		super(0);
		this.configuration = configuration;
	}

	@Override
	public final Boolean invoke() {
		// 1 is the right-to-left layout direction returned by TextUtilsCompat.
		return TextUtilsCompat.getLayoutDirectionFromLocale(configuration.getLocale()) == 1;
	}

	public final IdConfiguration configuration;
}
