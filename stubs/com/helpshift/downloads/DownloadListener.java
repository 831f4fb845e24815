// Stand-in for the support SDK's downloader contract (what a download's requester hears), which no
// registry serves.
package com.helpshift.downloads;

public interface DownloadListener {
    void onSuccess(String filePath);

    void onFailure();

    /** Percent of the file received, 0 to 100. */
    void onProgressChanged(int progress);
}
