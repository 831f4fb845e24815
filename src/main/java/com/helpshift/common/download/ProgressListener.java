/*
 * Forwards a download's integer progress for a URL key to every caller listener pending on that
 * key. It iterates over the manager's copy, so no lock is held while listeners run.
 */
package com.helpshift.common.download;

import com.helpshift.downloads.DownloadListener;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;

class ProgressListener implements IntValueListener {

    final DownloadManager manager;

    ProgressListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onProgress(String key, int progress) {
        for (DownloadListener listener : manager.getListeners(key)) {
            listener.onProgressChanged(progress);
        }
    }

}
