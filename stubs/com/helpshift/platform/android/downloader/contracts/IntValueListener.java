// Stand-in for the support SDK's downloader (a download's progress, by URL), which no registry serves.
package com.helpshift.platform.android.downloader.contracts;

public interface IntValueListener {
    void onProgress(String key, int progress);
}
