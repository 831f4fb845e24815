// Stand-in for the support SDK's downloader (a download into shared storage when there is one, from
// Android Q on), which no registry serves: the app's downloads directory on external storage, else
// its own files.
package com.helpshift.platform.android.downloader.tasks;

import android.content.Context;
import android.os.Environment;

import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;
import com.helpshift.platform.android.downloader.storage.DownloadStorageHelper;

import java.io.File;

public class ExternalOrInternalDownloadTask extends DownloadTask {
    public ExternalOrInternalDownloadTask(Context context, DownloadRequestInfo request,
                                          DownloadStorageHelper storageHelper, AuthHeaderSigner signer,
                                          IntValueListener progressListener, ValueListener completionListener) {
        super(context, request, storageHelper, signer, progressListener, completionListener);
    }

    @Override
    File directory() {
        File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return external != null ? external : new File(context.getFilesDir(), "downloads");
    }
}
