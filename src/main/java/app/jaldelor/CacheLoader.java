/*
 * Background task that resolves an asset missed in memory. It rechecks memoryCache, else decodes
 * the asset's file if one exists, and returns the value, or null, for LoadCallback to act on.
 */
package app.jaldelor;

import java.io.File;
import java.io.FileInputStream;

public final class CacheLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	@javax.annotation.Nonnull
	public final AssetCache cache;

	@javax.annotation.Nonnull
	public final String assetName;

	@Override
	public final Object invoke() {
		try {
			// Recheck, since a put or another load may have filled the entry after getItem looked.
			Object value = cache.memoryCache.get(assetName);

			if (value == null) {
				AssetCache owner = this.cache;

				String key = assetName;
				File file = owner.fileFor(key);

				Object decoded;
				if ((file != null) && (file.isFile() != false)) {
					FileInputStream stream = new FileInputStream(file);

					try {
						decoded = owner.decode(key, stream);
					} catch (Throwable exception) {
						try {
							throw exception;
						} finally {
							kotlin.io.CloseableKt.closeFinally(stream, exception);
						}
					}

					kotlin.io.CloseableKt.closeFinally(stream, null);
				} else {
					decoded = null;
				}

				if (decoded != null) {
					// putIfAbsent keeps an entry stored meanwhile, though this call still returns
					// its own decoded copy.
					cache.memoryCache.putIfAbsent(assetName, decoded);
				}
				value = decoded;
			}

			return value;
		} catch (Throwable throwable) {
			// Any failure, checked or not, propagates unchanged and fails the task's promise.
			throw sneakyThrow(throwable);
		}
	}

	public CacheLoader(@javax.annotation.Nonnull AssetCache cache, @javax.annotation.Nonnull String assetName) {
		super(0);
		this.cache = cache;
		this.assetName = assetName;
	}

	// Rethrows the original throwable unchanged, checked or not
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
