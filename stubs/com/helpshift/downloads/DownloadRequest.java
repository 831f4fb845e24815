// Stand-in for the support SDK's downloader contract (a file to fetch), which no registry serves:
// its name, URL and type, and whether the server wants the request signed.
package com.helpshift.downloads;

public class DownloadRequest {
    public final String fileName;
    public final String url;
    public final String mimeType;
    public final boolean isSecure;

    public DownloadRequest(String fileName, String url, String mimeType, boolean isSecure) {
        this.fileName = fileName;
        this.url = url;
        this.mimeType = mimeType;
        this.isSecure = isSecure;
    }
}
