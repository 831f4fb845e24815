// Stand-in for the support SDK's downloader contract (DownloadService), which no registry serves:
// what the SDK's DownloadManager does for a message, a file fetched once per URL into the storage
// asked for, its listener told of progress and of the file's path or the failure.
package com.helpshift.downloads;

import com.helpshift.common.core.network.RequestAuthenticator;

public interface DownloadService {
    void download(DownloadRequest download, DownloadDirType downloadDirType, RequestAuthenticator client,
                  DownloadListener downloadListener);

    /** Where a downloaded file goes: the app's own files, shared storage, or shared when it can be. */
    enum DownloadDirType {
        INTERNAL_ONLY, EXTERNAL_ONLY, EXTERNAL_OR_INTERNAL
    }
}
