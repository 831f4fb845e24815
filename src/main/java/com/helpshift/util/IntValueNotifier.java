/*
 * Fans one progress callback out to every listener the downloader has registered for the same key,
 * skipping null entries. A key with no queue is ignored, and the listeners remain registered after
 * they are notified.
 */
package com.helpshift.util;

import com.helpshift.platform.android.downloader.FileDownloader;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;

import java.util.concurrent.ConcurrentLinkedQueue;

public class IntValueNotifier implements IntValueListener {

    final FileDownloader registry;

    public IntValueNotifier(FileDownloader topic) {
        registry = topic;
    }

    @Override
    public final void onProgress(String namespacedKey, int count) {
        ConcurrentLinkedQueue<IntValueListener> handles = registry.progressListeners.get(namespacedKey);

        if (handles != null) {
            for (IntValueListener handle : handles) {
                if (handle != null) {
                    handle.onProgress(namespacedKey, count);
                }
            }
        }
    }
}
