/*
 * Success callback of the localizer's loader; it installs a loaded result and then notifies
 * listeners.
 */
package app.jaldelor;

import java.util.Map;

public final class UpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

	@javax.annotation.Nonnull
	public final Localizer localizer;

	@Override
	public final Object invoke(Object obj) {
		Localizer.LanguageUpdateResult receiver = (Localizer.LanguageUpdateResult) obj;

		localizer.defaultStrings = receiver.defaultEnglish;

		Map cache = receiver.cache;
		// A null translation map keeps the current strings, so a missing file doesn't wipe them.
		if (cache != null) {
			localizer.strings = cache;
		}

		localizer.notifyListeners();

		return kotlin.Unit.INSTANCE;
	}

	public UpdateHandler(@javax.annotation.Nonnull Localizer localizer) {
		super(1);
		this.localizer = localizer;
	}
}
