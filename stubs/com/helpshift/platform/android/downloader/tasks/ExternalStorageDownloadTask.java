// Stand-in for the support SDK's downloader (a download into shared storage below Android Q, with
// the storage permission), which no registry serves: the directory asked for, else the public
// downloads directory; the app's own files when only internal storage is allowed or none is mounted.
package com.helpshift.platform.android.downloader.tasks;

import android.content.Context;
import android.os.Environment;

import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;
import com.helpshift.platform.android.downloader.storage.DownloadStorageHelper;

import java.io.File;

public class ExternalStorageDownloadTask extends DownloadTask {
    final String directoryPath;
    final boolean internalStorageOnly;

    public ExternalStorageDownloadTask(Context context, DownloadRequestInfo request, String directoryPath,
                                       boolean internalStorageOnly, DownloadStorageHelper storageHelper,
                                       AuthHeaderSigner signer, IntValueListener progressListener,
                                       ValueListener completionListener) {
        super(context, request, storageHelper, signer, progressListener, completionListener);
        this.directoryPath = directoryPath;
        this.internalStorageOnly = internalStorageOnly;
    }

    @Override
    File directory() {
        if (internalStorageOnly || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(context.getFilesDir(), "downloads");
        }
        if (directoryPath != null && !directoryPath.isEmpty()) {
            return new File(directoryPath);
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }
}
