/*
 * Runnable that AssetCache.notifyLoaded posts to the main looper when called off the main thread,
 * delivering a freshly put asset to one waiting callback tagged EXTERNAL.
 */
package app.jaldelor;

public final class NotifyRunnable implements Runnable {

	@javax.annotation.Nonnull
	public final Object callback;

	@javax.annotation.Nonnull
	public final AssetCache cache;

	@javax.annotation.Nonnull
	public final Object value;

	public NotifyRunnable(@javax.annotation.Nonnull Object callback, @javax.annotation.Nonnull AssetCache assetCache, @javax.annotation.Nonnull String key, @javax.annotation.Nonnull Object value) {
		this.callback = callback;
		this.cache = assetCache;
		this.value = value;
	}

	@Override
	public final void run() {
		// The callback must be a two-argument function; otherwise this cast fails.
		kotlin.jvm.functions.Function2 listener = (kotlin.jvm.functions.Function2) callback;

		cache.getClass().getSimpleName();

		listener.invoke(value, DataSource.EXTERNAL);
	}
}
