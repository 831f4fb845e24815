/*
 * Supplies localized strings by key, falling back to English defaults bundled in the app's assets,
 * and pushes the chosen text to listeners registered per key. loadLanguage starts a StringsLoader
 * task that parses the defaults and the language's strings file, and hands its promise to updater,
 * which is built with UpdateHandler and ErrorHandler. UpdateHandler swaps the strings and
 * defaultStrings maps and calls notifyListeners. saveLanguage writes new strings to disk and
 * reloads from the given bytes; resetLanguage empties both maps.
 */
package app.jaldelor;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.async.AsyncLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.Pair;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class Localizer {

	@javax.annotation.Nullable
	public String language;

	@javax.annotation.Nonnull
	public Map<String, Set<kotlin.jvm.functions.Function1<String, kotlin.Unit>>> listeners;

	public static final StringsParser parser = new StringsParser();

	/**
	 * Matches a whole line such as "title" = "Hi"; where group 1 is the key of at least one
	 * character and group 2 is the value, which may be empty.
	 */
	public static final kotlin.text.Regex linePattern = new kotlin.text.Regex("\"(.+)\" = \"(.*)\";");

	/**
	 * Whole maps are replaced rather than edited; volatile makes a replacement done on another
	 * thread visible to readers.
	 */
	@javax.annotation.Nonnull
	public volatile Map<String, String> strings;

	@javax.annotation.Nonnull
	public volatile Map<String, String> defaultStrings;

	@javax.annotation.Nonnull
	public final Context context;

	@javax.annotation.Nonnull
	public final AsyncLoader<LanguageUpdateResult> updater;

	/**
	 * Returns base/Localizations/<language>/ followed by a fixed strings file name, or null when
	 * there is no base directory.
	 */
	@javax.annotation.Nullable
	public final File fileFor(@javax.annotation.Nonnull String language) {
		File directory = AssetCache.directory.getSupercellDirectory(context);
		if (directory != null) {
			return new File(directory, "Localizations/" + language + "/SupercellID.strings");
		}

		return null;
	}

	public Localizer(@javax.annotation.Nonnull Context context) {
		super();

		this.context = context;

		this.listeners = new LinkedHashMap();
		this.strings = MapsKt.emptyMap();
		this.defaultStrings = MapsKt.emptyMap();

		updater = new AsyncLoader(
				new UpdateHandler(this),
				new ErrorHandler(this)
				);
	}

	public static final File access$fileFor(Localizer localizer, String language) {
		return localizer.fileFor(language);
	}

	/**
	 * When bit 2 of mask is set the stream is dropped, so StringsLoader opens the language's saved
	 * file instead.
	 */
	public static void loadLanguage$default(Localizer localizer, String language, InputStream inputStream, int mask) {
		if ((mask & 2) != 0) {
			inputStream = null;
		}
		localizer.loadLanguage(language, inputStream);
	}

	/**
	 * For each key the translation wins unless it is missing or empty, then the English default
	 * applies; keys with neither, or with no listeners, are skipped. Text is delivered directly on
	 * the main thread, or posted as one LanguageNotifier per listener from any other thread.
	 */
	public final void notifyListeners() {
		synchronized (listeners) {
			for (Map.Entry entry : listeners.entrySet()) {
				String translation = strings.get(entry.getKey());
				String text;
				// An empty translation falls back to the default text, yet as a non-null value it
				// still empties the listener set below.
				if ((translation == null) || (translation.length() == 0)) {
					text = defaultStrings.get(entry.getKey());
					if (text == null) {
						continue;
					}
				} else {
					text = translation;
				}

				Set set = (Set) entry.getValue();
				if ((set == null || set.isEmpty()) != false) continue;

				Looper mainLooper = Looper.getMainLooper();

				if (mainLooper.equals(Looper.myLooper())) {
					for (Iterator iterator = set.iterator(); iterator.hasNext();) {
						kotlin.jvm.functions.Function1<String, kotlin.Unit> f = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) iterator.next();
						f.invoke(text);
					}
				} else {
					Handler handler = new Handler(mainLooper);
					for (Object listener : set) {
						LanguageNotifier notifier = new LanguageNotifier(
								listener,
								translation,
								text,
								this);
						handler.post(notifier);
					}
				}

				// Keep listening until a translated value (not just the English default) was delivered
				if (translation != null) {
					set.clear();
				}
			}
		}
	}

	public final void loadLanguage(@javax.annotation.Nonnull String language, @javax.annotation.Nullable InputStream stream) {
		// Switching language empties the old translations at once, so lookups before the new file
		// is parsed fall back to defaults; reloading the same language keeps them.
		if (language.equals(this.language) == false) {
			this.language = language;
			this.strings = MapsKt.emptyMap();
		}

		updater.load(KovenantApi.task(new StringsLoader(this, stream, language)));
	}

	public final void addListener(@javax.annotation.Nonnull String key, @javax.annotation.Nonnull kotlin.jvm.functions.Function1<? super String, kotlin.Unit> listener) {
		synchronized (listeners) {
			if (listeners.containsKey(key) != false) {
				Set existing = listeners.get(key);
				existing.add(listener);
			} else {
				listeners.put(key, SetsKt.mutableSetOf(new kotlin.jvm.functions.Function1[]{listener}));
			}
		}
	}

	/**
	 * Returns false without reloading when no base directory exists or folders can't be created.
	 * Once the write is attempted, the finally block reloads from the given bytes even if the
	 * write threw, so the language still applies in memory.
	 */
	public final boolean saveLanguage(@javax.annotation.Nonnull String language, @javax.annotation.Nonnull byte[] data) throws IOException {
		File file = fileFor(language);
		if (file != null) {
			File directory = file.getParentFile();
			if ((directory.isDirectory() == false) && (directory.mkdirs() == false)) {
				return false;
			}

			try {
				kotlin.io.FilesKt.writeBytes(file, data);
			} catch (Exception localIOException) {
				file.delete();
				throw localIOException;
			} finally {
				loadLanguage(language, new ByteArrayInputStream(data));
			}

			return true;
		}

		return false;
	}

	/**
	 * Feeds the updater an already-succeeded result with two empty maps, so UpdateHandler empties
	 * both defaultStrings and strings and notifyListeners finds no text to deliver. The next load
	 * parses the bundled defaults again, because defaultStrings is empty.
	 */
	public final void resetLanguage() {
		language = null;
		updater.load(Promise.Companion.ofSuccess(
				new LanguageUpdateResult(
						MapsKt.emptyMap(),
						MapsKt.emptyMap()),
				Kovenant.INSTANCE.getContext()
				));
	}

	/**
	 * Result of one load: the English defaults and the language's translations, which are null
	 * when no strings file could be opened.
	 */
	public static final class LanguageUpdateResult {

		@javax.annotation.Nonnull
		public final Map<String, String> defaultEnglish;

		@javax.annotation.Nullable
		public final Map<String, String> cache;

		public LanguageUpdateResult(@javax.annotation.Nonnull Map<String, String> defaultEnglishCache, @javax.annotation.Nullable Map<String, String> cache) {
			super();
			this.defaultEnglish = defaultEnglishCache;
			this.cache = cache;
		}

		public final boolean equals(@javax.annotation.Nullable Object other) {
			if (this != other)
			{
				if ((other instanceof LanguageUpdateResult))
				{
					LanguageUpdateResult result = (LanguageUpdateResult) other;
					if ((Intrinsics.areEqual(defaultEnglish, result.defaultEnglish)) && (Intrinsics.areEqual(cache, result.cache)))
					{
						return true;
					}
				}
				return false;
			}
			return true;
		}

		/**
		 * Computed as 31 times the defaults' hash plus the translations' hash, with a null map
		 * counting as 0.
		 */
		public final int hashCode()
		{
			int cacheHash = 0;
			Map map = defaultEnglish;
			int result;
			if (map != null)
			{
				result = map.hashCode();
			}
			else
			{
				result = 0;
			}
			result *= 31;
			map = cache;
			if (map != null) {
				cacheHash = map.hashCode();
			}
			return result + cacheHash;
		}

		public final String toString()
		{
			StringBuilder builder = new StringBuilder("UpdateLanguageResult(defaultEnglishCache=");
			builder.append(defaultEnglish).append(", cache=").append(cache).append(")");
			return builder.toString();
		}
	}

	public static final class StringsParser {

		@javax.annotation.Nonnull
		public final Map<String, String> parse(@javax.annotation.Nonnull InputStream stream) throws IOException {
			InputStreamReader isReader = new InputStreamReader(stream, kotlin.text.Charsets.UTF_8);
			BufferedReader bufferedReader = new BufferedReader(isReader, 8192);

			kotlin.sequences.Sequence lines = kotlin.sequences.SequencesKt.constrainOnce(kotlin.io.TextStreamsKt.lineSequence(bufferedReader));
			kotlin.sequences.Sequence nonBlankLines = kotlin.sequences.SequencesKt.filter(lines, NotBlankPredicate.INSTANCE);
			kotlin.sequences.Sequence matches = kotlin.sequences.SequencesKt.map(nonBlankLines, LineMatcher.INSTANCE);
			kotlin.sequences.Sequence nonNullMatches = kotlin.sequences.SequencesKt.filterNotNull(matches);
			kotlin.sequences.Sequence entries = kotlin.sequences.SequencesKt.filter(nonNullMatches, ThreeGroupFilter.INSTANCE);

			Map result = new LinkedHashMap();

			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				kotlin.text.MatchResult match = (kotlin.text.MatchResult) iterator.next();

				Pair pair = kotlin.TuplesKt.to(match.getGroupValues().get(1), kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(match.getGroupValues().get(2), "\\\"", "\"", false), "\\n", "\n", false));
				result.put(pair.getFirst(), pair.getSecond());
			}

			return result;
		}
	}
}
