/*
 * Handles a download completion for one key. It can cache the result as a file path, then notifies
 * every completion listener for that key and removes the key's completion and progress listeners
 * so that each notification is delivered once.
 */
package com.helpshift.util;

import com.helpshift.platform.android.downloader.DownloadConfig;
import com.helpshift.platform.android.downloader.FileDownloader;
import com.helpshift.platform.android.downloader.contracts.ValueListener;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ValueChangeNotifier implements ValueListener {

    final FileDownloader registry;
    final DownloadConfig options;

    public ValueChangeNotifier(FileDownloader topic, DownloadConfig logOptions) {
        registry = topic;
        options = logOptions;
    }

    @Override
    public final void onComplete(boolean enabled, String namespacedKey, Object value) {
        // store the value
        if (enabled && options.useCache) {
            // The value is cached only when the first argument is true and options.useCache is
            // set, and its toString() is stored as the path.
            registry.filePathStore.put(namespacedKey, value.toString());
        }

        // notify listeners

        ConcurrentLinkedQueue<ValueListener> handles = registry.completionListeners.get(namespacedKey);

        if (handles != null) {
            for (ValueListener handle : handles) {
                if (handle != null) {
                    handle.onComplete(enabled, namespacedKey, value);
                }
            }

            // one-time notifications
            registry.completionListeners.remove(namespacedKey);
            // Progress listeners are also cleared, but only when a completion queue existed for
            // the key.
            registry.progressListeners.remove(namespacedKey);
        }
    }

}
