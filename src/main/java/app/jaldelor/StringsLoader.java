/*
 * Background task that builds a LanguageUpdateResult from two parts. The English defaults are
 * parsed from a bundled asset only while the localizer's defaults are still empty. The language's
 * translations are parsed from the given stream, or else from a stream opened by FileStreamOpener.
 */
package app.jaldelor;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.Map;

public final class StringsLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	@javax.annotation.Nonnull
	public final Localizer localizer;

	@javax.annotation.Nullable
	public final InputStream stream;

	@javax.annotation.Nonnull
	public final String language;

	@Override
	public final Object invoke() {
		try {
			Object loadedDefaults;
			Map englishStrings = localizer.defaultStrings;
			// An empty map means the defaults haven't loaded yet, as at start or after
			// resetLanguage; a non-empty one is reused without reading the asset again.
			if (englishStrings.isEmpty()) {
				loadedDefaults = null;
			} else {
				loadedDefaults = englishStrings;
			}

			if (loadedDefaults == null) {
				Resources resources = localizer.context.getResources();

				InputStream stream = resources.getAssets().open("defaultEnglish.strings");

				Localizer.StringsParser stringsParser = Localizer.parser;
				try {
					englishStrings = stringsParser.parse(stream);
				} catch (Throwable exception) {
					try {
						throw exception;
					}
					finally {
						// closeFinally closes the stream and attaches any close failure to the
						// parse exception as a suppressed one.
						kotlin.io.CloseableKt.closeFinally(stream, exception);
					}
				}
				kotlin.io.CloseableKt.closeFinally(stream, null);
			}
			InputStream stream = this.stream;
			if (stream == null) {
				stream = (InputStream) new FileStreamOpener(this).invoke();
			}

			// Stays null when no stream could be opened, which makes UpdateHandler keep the
			// current translations.
			Map translations = null;
			if (stream != null) {
				InputStream fileStream = stream;
				Localizer.StringsParser stringsParser = Localizer.parser;
				try {
					translations = stringsParser.parse(fileStream);
				} catch (Throwable exception) {
					try {
						throw exception;
					}
					finally {
						kotlin.io.CloseableKt.closeFinally(fileStream, exception);
					}
				}
				kotlin.io.CloseableKt.closeFinally(fileStream, null);
			}

			return new Localizer.LanguageUpdateResult(englishStrings, translations);
		} catch (Throwable throwable) {
			// Failures such as a missing asset propagate unchanged and fail the task's promise.
			throw sneakyThrow(throwable);
		}
	}

	public StringsLoader(@javax.annotation.Nonnull Localizer localizer, @javax.annotation.Nullable InputStream stream, @javax.annotation.Nonnull String language) {
		super(0);
		this.localizer = localizer;
		this.stream = stream;
		this.language = language;
	}

	// Rethrows the original throwable unchanged, checked or not
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
