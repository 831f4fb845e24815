/*
 * Shared Runnable that clears the atlas loader's local hashes, releases the shared sound manager
 * and empties the QR code cache entries.
 */
package com.sellerex.id;

import app.async.QrCodeGenerator;

public final class ClearAllCachesTask implements Runnable {
	
	public static final ClearAllCachesTask instance = 
	new ClearAllCachesTask();

	@Override
	public final void run() {
		SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.clearLocalHashes();
		SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.release();

		QrCodeGenerator.cache.entries.clear();
	}
}
