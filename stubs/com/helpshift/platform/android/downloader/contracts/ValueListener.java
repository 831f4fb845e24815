// Stand-in for the support SDK's downloader (a download's end, by URL: the file's path, or a
// failure), which no registry serves.
package com.helpshift.platform.android.downloader.contracts;

public interface ValueListener {
    void onComplete(boolean isSuccess, String key, Object value);
}
