/*
 * Keeps regex matches with exactly three group values, the whole line plus key and value, so the
 * parser can read groups 1 and 2.
 */
package app.jaldelor;

public final class ThreeGroupFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

	public static final ThreeGroupFilter INSTANCE = new ThreeGroupFilter();
	public ThreeGroupFilter() { super(1); }

	@Override
	public final Object invoke(Object obj) {
		kotlin.text.MatchResult match = (kotlin.text.MatchResult) obj;

		return match.getGroupValues().size() == 3;
	}
}
