/*
 * Shared Runnable whose single step calls clearJaldeLor on the shared atlas loader.
 */
package com.sellerex.id;

public final class ResetServicesTask implements Runnable {
	public static final ResetServicesTask instance = 
	new ResetServicesTask();

	@Override
	public final void run() {
		SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.clearJaldeLor();
	}
}
