// Stand-in for the support SDK's downloader (a download kept in memory, not written to a file),
// which no registry serves: it hands on the text received.
package com.helpshift.platform.android.downloader.tasks;

import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;

import java.io.File;

public class NonPersistentDownloadTask extends DownloadTask {
    public NonPersistentDownloadTask(DownloadRequestInfo request, AuthHeaderSigner signer,
                                     IntValueListener progressListener, ValueListener completionListener) {
        super(null, request, null, signer, progressListener, completionListener);
    }

    @Override
    File directory() {
        return null;
    }
}
