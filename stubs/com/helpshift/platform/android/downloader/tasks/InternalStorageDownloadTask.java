// Stand-in for the support SDK's downloader (a download into the app's own files), which no
// registry serves.
package com.helpshift.platform.android.downloader.tasks;

import android.content.Context;

import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;
import com.helpshift.platform.android.downloader.storage.DownloadStorageHelper;

import java.io.File;

public class InternalStorageDownloadTask extends DownloadTask {
    public InternalStorageDownloadTask(Context context, DownloadRequestInfo request, DownloadStorageHelper storageHelper,
                                       AuthHeaderSigner signer, IntValueListener progressListener,
                                       ValueListener completionListener) {
        super(context, request, storageHelper, signer, progressListener, completionListener);
    }

    @Override
    File directory() {
        return new File(context.getFilesDir(), "downloads");
    }
}
