/*
 * Failure callback given to the Localizer's loader; it takes the error but does not act on it, and
 * returns Unit.
 */
package app.jaldelor;

public final class ErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

	@javax.annotation.Nonnull
	public final Localizer localizer;

	@Override
	public final Object invoke(Object obj) {
		localizer.getClass().getSimpleName();

		return kotlin.Unit.INSTANCE;
	}

	public ErrorHandler(@javax.annotation.Nonnull Localizer localizer) {
		super(1);
		this.localizer = localizer;
	}
}
