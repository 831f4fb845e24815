// Stand-in for the support SDK's downloader (a download into shared storage from Android Q on),
// which no registry serves: the app's own downloads directory on external storage, which scoped
// storage lets it write with no permission.
package com.helpshift.platform.android.downloader.tasks;

import android.content.Context;
import android.os.Environment;

import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;
import com.helpshift.platform.android.downloader.storage.DownloadStorageHelper;

import java.io.File;

public class ScopedExternalStorageDownloadTask extends DownloadTask {
    public ScopedExternalStorageDownloadTask(Context context, DownloadRequestInfo request,
                                             DownloadStorageHelper storageHelper, AuthHeaderSigner signer,
                                             IntValueListener progressListener, ValueListener completionListener) {
        super(context, request, storageHelper, signer, progressListener, completionListener);
    }

    @Override
    File directory() {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }
}
