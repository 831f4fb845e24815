/*
 * Caches decoded assets of type T in memory and as files under a no-backup directory, handing each
 * result to a callback together with its DataSource. A lookup tries memoryCache first, then reads
 * the file on a background task through CacheLoader and LoadCallback. On a miss the callback waits
 * in listeners until put supplies the bytes. listeners is guarded by locking the map itself, while
 * memoryCache is a concurrent map shared with the background loader.
 */
package app.jaldelor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import app.core.UiHelpersKt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.SetsKt;

import nl.komponents.kovenant.KovenantApi;

public abstract class AssetCache<T> {

	public static final CacheDirectory directory = new CacheDirectory();

	@javax.annotation.Nonnull
	public final Context context;

	/**
	 * Callbacks waiting for an asset, keyed by name; a key stays present after notifyLoaded
	 * empties its set.
	 */
	@javax.annotation.Nonnull
	public Map<String, Set<kotlin.jvm.functions.Function2<T, DataSource, kotlin.Unit>>> listeners;

	@javax.annotation.Nonnull
	public final ConcurrentHashMap<String, T> memoryCache;

	/**
	 * Returns base/prefix/assetName, with the prefix read from the concrete loader, or null when
	 * no base directory is available.
	 */
	@javax.annotation.Nullable
	public final File fileFor(@javax.annotation.Nonnull String assetName) {
		File directory = AssetCache.directory.getSupercellDirectory(context);
		if (directory != null) {
			String assetPrefix = ((JaldeLor.DrawableAssetLoader) this).assetPrefix;

			return new File(directory, assetPrefix + "/" + assetName);
		}

		return null;
	}

	@javax.annotation.Nonnull
	public abstract T decode(@javax.annotation.Nonnull String assetName, @javax.annotation.Nonnull InputStream inputStream);

	/**
	 * When bit 4 of mask is set, fallback is dropped. On a memory hit the receiver runs on the
	 * main thread with CACHE. Otherwise fallback receives CACHE at once on the calling thread, and
	 * the file load continues in the background.
	 */
	public static void getItem$default(AssetCache assetCache, String assetName, kotlin.jvm.functions.Function2 receiver, kotlin.jvm.functions.Function1 fallback, int mask, Object obj) {
		if (obj != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getItem");
		}
		if ((mask & 4) != 0) {
			fallback = null;
		}

		Object cached = assetCache.memoryCache.get(assetName);
		if (cached != null) {
			assetCache.getClass().getSimpleName();
			UiHelpersKt.runOnMainThread(new CacheHitCallback(receiver, cached));
		} else {
			if (fallback != null) {
				fallback.invoke(DataSource.CACHE);
			}
			// Load from persistent storage in the background
			KovenantApi.task(new CacheLoader(assetCache, assetName)).success(new LoadCallback(assetCache, assetName, receiver, fallback));
		}
	}

	/**
	 * The finally block runs even when writeFile returns false or throws, so waiting listeners
	 * still get the decoded bytes when the disk write fails.
	 */
	public final boolean put(@javax.annotation.Nonnull String assetName, @javax.annotation.Nonnull byte[] data) throws IOException {
		try {
			return writeFile(assetName, data);
		} finally {
			if (hasListeners(assetName)) {
				T decoded = decode(assetName, new ByteArrayInputStream(data));
				memoryCache.put(assetName, decoded);
				notifyLoaded(assetName, decoded);
			}
		}
	}

	public AssetCache(@javax.annotation.Nonnull Context context) {
		this.context = context;
		this.listeners = new LinkedHashMap<>();
		this.memoryCache = new ConcurrentHashMap<>();
	}

	public final Set<String> keys() {
		Set<String> set;
		synchronized (listeners) {
			set = listeners.keySet();
		}
		return set;
	}

	/**
	 * Delivers value with EXTERNAL to every callback waiting on key. It calls them directly when
	 * already on the main thread, or else posts one NotifyRunnable per callback. The set is then
	 * emptied, so each callback fires once.
	 */
	public final void notifyLoaded(String key, T value) {
		synchronized (listeners) {
			Set<kotlin.jvm.functions.Function2<T, DataSource, kotlin.Unit>> set = listeners.get(key);
			if ((set == null) || (set.isEmpty() != false)) {
				return;
			}

			Looper mainLooper = Looper.getMainLooper();

			if (mainLooper.equals(Looper.myLooper())) {
				for (kotlin.jvm.functions.Function2 listener : set) {
					listener.invoke(value, DataSource.EXTERNAL);
				}
			} else {
				Handler handler = new Handler(mainLooper);

				for (Object callback : set) {
					handler.post(new NotifyRunnable(callback, this, key, value));
				}
			}

			set.clear();
		}
	}

	public final void addListener(@javax.annotation.Nonnull String assetName, @javax.annotation.Nonnull kotlin.jvm.functions.Function2<? super T, ? super DataSource, kotlin.Unit> listener) {
		synchronized (listeners) {
			if (listeners.containsKey(assetName)) {
				Set existing = listeners.get(assetName);
				existing.add(listener);
			} else {
				listeners.put(assetName, SetsKt.mutableSetOf(new kotlin.jvm.functions.Function2[]{listener}));
			}
		}
	}

	public final boolean hasListeners(@javax.annotation.Nonnull String assetName) {
		boolean containsKey;
		synchronized (listeners) {
			containsKey = listeners.containsKey(assetName);
		}
		return containsKey;
	}

	/**
	 * Returns false when no base directory exists or its folders can't be created; on a write
	 * error the partial file is deleted and the exception rethrown.
	 */
	public final boolean writeFile(@javax.annotation.Nonnull String assetName, @javax.annotation.Nonnull byte[] data) throws IOException {
		File file = fileFor(assetName);
		if (file != null) {
			File directory = file.getParentFile();
			if ((directory.isDirectory() == false) && (directory.mkdirs() == false)) {
				return false;
			}

			try {
				kotlin.io.FilesKt.writeBytes(file, data);
				return true;
			} catch (Exception ioException) {
				file.delete();

				throw ioException;
			}
		}

		return false;
	}

	public final static class CacheDirectory {

		@javax.annotation.Nullable
		public final File getSupercellDirectory(@javax.annotation.Nonnull Context context) {
			File file;
			// The base is a fixed subfolder of the platform's no-backup files directory, which is
			// excluded from automatic backup.
			File directory = ContextCompat.getNoBackupFilesDir(context);
			if (directory != null) {
				file = new File(directory, "supercellid");
			} else {
				file = null;
			}

			return file;
		}
	}
}
