/*
 * Passes a finished download to the caller listeners. On success it hands the result's string
 * form, as the file path, to every listener pending on the URL key. On failure it reports failure.
 * In both cases it then clears that key, so the first completion for a URL reaches all listeners
 * and any later one finds the set empty.
 */
package com.helpshift.common.download;

import com.helpshift.downloads.DownloadListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;

class CompletionListener implements ValueListener {

    final DownloadManager manager;

    CompletionListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(boolean isSuccess, String key, Object obj) {
        if (isSuccess) {
            String filepath = obj.toString();
            for (DownloadListener listener : manager.getListeners(key)) {
                listener.onSuccess(filepath);
            }
            manager.removeListeners(key);
        } else {
            for (DownloadListener listener : manager.getListeners(key)) {
                listener.onFailure();
            }
            manager.removeListeners(key);
        }
    }

}
