/*
 * Runnable that Localizer.notifyListeners posts to the main looper when it runs off the main
 * thread, handing the chosen text to one listener.
 */
package app.jaldelor;

public final class LanguageNotifier implements Runnable {

	@javax.annotation.Nonnull
	public final Object callback;

	@javax.annotation.Nullable
	public final String language;

	@javax.annotation.Nonnull
	public final String value;

	@javax.annotation.Nonnull
	public final Localizer localizer;

	public LanguageNotifier(@javax.annotation.Nonnull Object callback, @javax.annotation.Nullable String language, @javax.annotation.Nonnull String value, @javax.annotation.Nonnull Localizer localizer) {
		super();
		this.callback = callback;
		this.language = language;
		this.value = value;
		this.localizer = localizer;
	}

	@Override
	public final void run()
	{
		// The callback must be a one-argument function taking the text; any other type fails this
		// cast at run time.
		kotlin.jvm.functions.Function1 listener = (kotlin.jvm.functions.Function1)callback;

		localizer.getClass().getSimpleName();

		listener.invoke(value);
	}
}
