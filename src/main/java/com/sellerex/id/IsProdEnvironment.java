/*
 * Returns true only when the configuration's environment is exactly "prod". The comparison is
 * case-sensitive, and because areEqual handles nulls, a null environment gives false.
 */
package com.sellerex.id;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IsProdEnvironment extends Lambda<Boolean> implements Function0<Boolean> {
	
	public IsProdEnvironment(IdConfiguration configuration) {
		super(0);
		this.configuration = configuration;
	}

	@Override
	public final Boolean invoke() {
		return Intrinsics.areEqual(configuration.getEnvironment(), "prod");
	}

	public final IdConfiguration configuration;
}
