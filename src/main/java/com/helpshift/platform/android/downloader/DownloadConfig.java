/*
 * Holds the settings for a download, and Builder carries starting values for the same fields. A
 * DownloadConfig's own fields start at Java defaults, false and null, while a Builder's start at
 * the values written there.
 */
package com.helpshift.platform.android.downloader;

import com.helpshift.platform.android.downloader.contracts.Visibility;

public class DownloadConfig {

    public Visibility visibility;
    public boolean writeToFile;
    public boolean internalStorageOnly;
    public boolean useCache;
    public String externalStorageDirectoryPath;

    /**
     * Default values; useCache defaults to true, so value storing in ValueChangeNotifier is on
     * unless turned off.
     */
    public static class Builder {

        public boolean writeToFile = true;
        public boolean internalStorageOnly = false;
        public boolean useCache = true;
        public Visibility visibility = Visibility.INTERNAL_ONLY;
        public String externalStorageDirectoryPath = "";
    }

}
