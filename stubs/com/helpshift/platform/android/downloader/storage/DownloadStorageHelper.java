// Stand-in for the support SDK's downloader (names the file a download is written to), which no
// registry serves: the URL's last path segment, numbered when a file of that name is already there.
package com.helpshift.platform.android.downloader.storage;

import android.net.Uri;

import com.helpshift.common.download.DownloadRecordStorage;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;

import java.io.File;

public class DownloadStorageHelper {
    final DownloadRequestInfo request;
    final DownloadRecordStorage storage;

    public DownloadStorageHelper(DownloadRequestInfo request, DownloadRecordStorage storage) {
        this.request = request;
        this.storage = storage;
    }

    /** A new file in the directory for this download. */
    public File newFile(File directory) {
        String name = Uri.parse(request.url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download";
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File file = new File(directory, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, base + "-" + i + extension);
        }
        return file;
    }
}
