/*
 * Lazily answers whether the configuration's game account token is non-empty; an empty string
 * gives false, and any other string gives true.
 */
package com.sellerex.id;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HasGameAccountToken extends Lambda<Boolean> implements Function0<Boolean> {
	
	public HasGameAccountToken(IdConfiguration configuration) {
		super(0);
		this.configuration = configuration;
	}

	@Override
	public final Boolean invoke() {
		return configuration.getGameAccountToken().length() > 0;
	}

	public final IdConfiguration configuration;
}
