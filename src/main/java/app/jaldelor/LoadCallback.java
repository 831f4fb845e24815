/*
 * Success handler for the background file load that getItem starts.
 */
package app.jaldelor;

import app.core.UiHelpersKt;

public final class LoadCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

	@javax.annotation.Nonnull
	public final AssetCache cache;

	@javax.annotation.Nonnull
	public final String assetName;

	@javax.annotation.Nonnull
	public final kotlin.jvm.functions.Function2 listener;

	@javax.annotation.Nullable
	public final kotlin.jvm.functions.Function1 fallback;

	@Override
	public final Object invoke(Object obj) {
		// A non-null value came from the file and goes to the listener on the main thread, tagged
		// PERSISTENT_STORAGE.
		if (obj != null) {
			cache.getClass().getSimpleName();
			UiHelpersKt.runOnMainThread(new PersistentCallback(this, obj));
		} else {
			// On a miss the listener is parked so that a later put delivers the asset through
			// notifyLoaded, and fallback learns that disk missed too.
			cache.addListener(assetName, listener);

			kotlin.jvm.functions.Function1 onMiss = fallback;
			if (onMiss != null) {
				onMiss.invoke(DataSource.PERSISTENT_STORAGE);
			}
		}

		return kotlin.Unit.INSTANCE;
	}

	public LoadCallback(@javax.annotation.Nonnull AssetCache cache, @javax.annotation.Nonnull String assetName, @javax.annotation.Nonnull kotlin.jvm.functions.Function2 listener, @javax.annotation.Nullable kotlin.jvm.functions.Function1 fallback) {
		super(1);
		this.cache = cache;
		this.assetName = assetName;
		this.listener = listener;
		this.fallback = fallback;
	}
}
