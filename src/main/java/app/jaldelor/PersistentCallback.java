/*
 * Hands a value read from disk to the owning LoadCallback's listener, tagged PERSISTENT_STORAGE;
 * LoadCallback runs it on the main thread.
 */
package app.jaldelor;

public final class PersistentCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	@javax.annotation.Nonnull
	public final LoadCallback owner;

	@javax.annotation.Nonnull
	public final Object value;

	@Override
	public final Object invoke() {
		owner.listener.invoke(value, DataSource.PERSISTENT_STORAGE);

		return kotlin.Unit.INSTANCE;
	}

	public PersistentCallback(@javax.annotation.Nonnull LoadCallback owner, @javax.annotation.Nonnull Object value) {
		super(0);
		this.owner = owner;
		this.value = value;
	}
}
