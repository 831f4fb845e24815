// Stand-in for the support SDK's downloader (where the path of each finished download is kept, by
// URL), which no registry serves: in the SDK's key-value store, so a file is found again after the
// app restarts.
package com.helpshift.common.download;

import com.helpshift.common.storage.KeyValueStore;

public class DownloadRecordStorage {
    static final String PREFIX = "download_path_";

    final KeyValueStore store;

    public DownloadRecordStorage(KeyValueStore store) {
        this.store = store;
    }

    public String getFilePath(String url) {
        Object path = store.get(PREFIX + url);
        return path == null ? null : path.toString();
    }

    public void put(String url, String filePath) {
        store.set(PREFIX + url, filePath);
    }

    public void removeFilePath(String url) {
        store.set(PREFIX + url, null);
    }
}
