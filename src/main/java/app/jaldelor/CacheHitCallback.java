/*
 * Delivers a value found in the memory cache to the requester's callback, tagged CACHE; getItem
 * runs it on the main thread.
 */
package app.jaldelor;

public final class CacheHitCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	@javax.annotation.Nonnull
	public final kotlin.jvm.functions.Function2 callback;

	@javax.annotation.Nonnull
	public final Object value;

	@Override
	public final Object invoke() {
		callback.invoke(value, DataSource.CACHE);
		return kotlin.Unit.INSTANCE;
	}

	public CacheHitCallback(@javax.annotation.Nonnull kotlin.jvm.functions.Function2 callback, @javax.annotation.Nonnull Object value) {
		super(0);
		this.callback = callback;
		this.value = value;
	}
}
