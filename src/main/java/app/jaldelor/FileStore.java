/*
 * Stores audio files by name in an Android/Audio folder under the shared asset base directory.
 */
package app.jaldelor;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class FileStore {

	public static final AudioDirectory audioDirectory = new AudioDirectory();

	@javax.annotation.Nonnull
	public final Context context;

	public FileStore(@javax.annotation.Nonnull Context context) {
		super();
		this.context = context;
	}

	@javax.annotation.Nullable
	public final File fileFor(@javax.annotation.Nonnull String assetName) {
		File file = audioDirectory.getAudioDirectory(context);

		if (file != null) {
			return new File(file, assetName);
		}

		return null;
	}

	/**
	 * Unlike the asset cache's writer, failures don't propagate: a failed write deletes the
	 * partial file and returns false. An unavailable base directory, or folders that can't be
	 * created, also return false.
	 */
	public final boolean write(@javax.annotation.Nonnull String assetName, @javax.annotation.Nonnull byte[] data) {
		boolean written = false;
		File file = fileFor(assetName);
		if (file != null) {
			File directory = file.getParentFile();
			if ((!directory.isDirectory()) && (!directory.mkdirs())) {
				return false;
			}

			try {
				kotlin.io.FilesKt.writeBytes(file, data);
				written = true;
			} catch (Exception ioException) {
				file.delete();
				FileStore.class.getName();
				ioException.getMessage();
			}
		}

		return written;
	}

	public final static class AudioDirectory {

		@javax.annotation.Nullable
		public final File getAudioDirectory(@javax.annotation.Nonnull Context context) {
			// Reuses the asset cache's base, so both stores share one root.
			File directory = AssetCache.directory.getSupercellDirectory(context);
			if (directory != null) {
				return new File(directory, "Android/Audio");
			}

			return null;
		}
	}

}
