// Stand-in for the support SDK's file downloader (which no registry serves), the part the SDK's
// DownloadManager hands each download to: it keeps the finished files' paths by URL, the listeners
// of each download in flight, and the pool its download tasks run on.
package com.helpshift.platform.android.downloader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.helpshift.common.download.DownloadRecordStorage;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

public class FileDownloader {
    public final Context context;
    /** Finished downloads' paths, by URL. */
    public final DownloadRecordStorage filePathStore;
    public final DownloadRecordStorage downloadStorage;
    /** The listeners of each download in flight, by URL; a URL with none has no download running. */
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<ValueListener>> completionListeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<IntValueListener>> progressListeners = new ConcurrentHashMap<>();
    public final ExecutorService executor;

    public FileDownloader(Context context, DownloadRecordStorage recordStorage, ExecutorService executor) {
        this.context = context;
        this.filePathStore = recordStorage;
        this.downloadStorage = recordStorage;
        this.executor = executor;
    }

    /** Android Q and above store downloads in scoped storage, with no permission. */
    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean hasExternalStoragePermission() {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
