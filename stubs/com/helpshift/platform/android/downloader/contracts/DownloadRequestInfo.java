// Stand-in for the support SDK's downloader (a download's URL, whether to sign it, its type), which
// no registry serves.
package com.helpshift.platform.android.downloader.contracts;

public class DownloadRequestInfo {
    public final String url;
    public final boolean isSecure;
    public final String mimeType;

    public DownloadRequestInfo(String url, boolean isSecure, String mimeType) {
        this.url = url;
        this.isSecure = isSecure;
        this.mimeType = mimeType;
    }
}
