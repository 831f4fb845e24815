/*
 * Maps a line to its match against Localizer.linePattern, which must cover the whole line, or to
 * null, which the parser then drops.
 */
package app.jaldelor;

import java.util.regex.Matcher;

public final class LineMatcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

	public static final LineMatcher INSTANCE = new LineMatcher();
	public LineMatcher() { super(1); }

	@Override
	public final Object invoke(Object obj) {
		String receiver = (String) obj;
		return Localizer.linePattern.matchEntire(receiver);
	}
}
