package app.jaldelor;

/**
 * Delivers a memory-cache hit to the caller's callback, tagged CACHE.
 */
public final class CacheHitCallback extends kotlin.d.b.k implements kotlin.d.a.a_2 {

	@javax.annotation.Nonnull
	public final kotlin.d.a.c callback;

	@javax.annotation.Nonnull
	public final Object value;

	@Override
	public final Object invoke() {
		callback.invoke(value, DataSource.CACHE);
		return kotlin.m.a;
	}

	public CacheHitCallback(@javax.annotation.Nonnull kotlin.d.a.c callback, @javax.annotation.Nonnull Object value) {
		super(0);
		this.callback = callback;
		this.value = value;
	}
}
