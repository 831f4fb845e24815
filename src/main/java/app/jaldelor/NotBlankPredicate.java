/*
 * Sequence filter that keeps a line only when it has some non-whitespace character, so blank lines
 * never reach the regex.
 */
package app.jaldelor;

public final class NotBlankPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

	public static final NotBlankPredicate INSTANCE = new NotBlankPredicate();
	public NotBlankPredicate() { super(1); }

	public final boolean isNotBlank(@javax.annotation.Nonnull String it) {
		return !kotlin.text.StringsKt.isBlank(it);
	}

	@Override
	public final Object invoke(Object obj) {
		String receiver = (String) obj;
		return (isNotBlank(receiver));
	}
}
