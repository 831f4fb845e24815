/*
 * Shared Runnable that clears the atlas loader's local hashes and empties the QR code cache, and
 * leaves the sound manager as it is.
 */
package com.sellerex.id;

import app.async.QrCodeGenerator;

public final class ClearCacheTask implements Runnable {
	
	public static final ClearCacheTask instance = 
	new ClearCacheTask();

	@Override
	public final void run() {
		SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.clearLocalHashes();
		
		QrCodeGenerator.cache.entries.clear();
	}
}
