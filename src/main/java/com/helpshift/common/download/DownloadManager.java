/*
 * Serves download requests keyed by URL and fans each result out to every DownloadListener waiting
 * on that URL. download() first records the caller's listener in pendingListeners. It then either
 * answers at once from a validated cached file path, or attaches CompletionListener and
 * ProgressListener adapters to the FileDownloader's per-URL queues. It starts a storage-specific
 * DownloadTask on the pool only when no queues exist yet for that URL. The adapters read listeners
 * through getListeners and clear them through removeListeners, so pendingListeners is state shared
 * across threads and guarded by this object's monitor.
 */
package com.helpshift.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.helpshift.common.core.NamedThreadFactory;
import com.helpshift.common.core.network.RequestAuthenticator;
import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.downloads.DownloadListener;
import com.helpshift.downloads.DownloadRequest;
import com.helpshift.downloads.DownloadService;
import com.helpshift.util.ContentUriUtils;
import com.helpshift.platform.android.downloader.DownloadConfig;
import com.helpshift.platform.android.downloader.FileDownloader;
import com.helpshift.util.IntValueNotifier;
import com.helpshift.util.ValueChangeNotifier;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;
import com.helpshift.platform.android.downloader.contracts.Visibility;
import com.helpshift.platform.android.downloader.storage.DownloadStorageHelper;
import com.helpshift.platform.android.downloader.tasks.DownloadTask;
import com.helpshift.platform.android.downloader.tasks.ExternalOrInternalDownloadTask;
import com.helpshift.platform.android.downloader.tasks.ExternalStorageDownloadTask;
import com.helpshift.platform.android.downloader.tasks.InternalStorageDownloadTask;
import com.helpshift.platform.android.downloader.tasks.NonPersistentDownloadTask;
import com.helpshift.platform.android.downloader.tasks.ScopedExternalStorageDownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager implements DownloadService {

    /**
     * Owns the cached file paths, the per-URL completion and progress listener queues, and the
     * executor. download() reads and changes these members directly instead of going through a
     * single entry point.
     */
    private final FileDownloader downloader;

    private Context context;

    /**
     * Maps each download URL to the caller listeners waiting on it. A HashSet per URL keeps a
     * listener added twice as one entry, and every access goes through the synchronized methods
     * below.
     */
    private Map<String, Set<DownloadListener>> pendingListeners;

    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    public DownloadManager(Context context, KeyValueStore keyValueStorage) {
        this.context = context;
        this.pendingListeners = new HashMap<>();

        DownloadRecordStorage recordStorage = new DownloadRecordStorage(keyValueStorage);
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = new NamedThreadFactory("sp-dwnld");
        // Core and maximum size are both 5, so at most five downloads run at once and further
        // tasks wait in the unbounded queue. Core threads do not time out by default, so the
        // one-second keep-alive does not shrink the pool.
        ThreadPoolExecutor threadPool =
                new ThreadPoolExecutor(5, 5, 1, TIMEOUT_UNIT, taskQueue, threadFactory);
        downloader = new FileDownloader(context, recordStorage, threadPool);
    }

    @Override
    public final void download(DownloadRequest download, DownloadService.DownloadDirType downloadDirType,
            RequestAuthenticator client, DownloadListener downloadListener) {
        // The listener is registered before anything else, so the cache-hit path below can already
        // deliver to it. A null listener is skipped inside addListener.
        addListener(download.url, downloadListener);

        DownloadRequestInfo options = new DownloadRequestInfo(download.url, download.isSecure, download.mimeType);
        FileDownloader downloader = this.downloader;
        // Only INTERNAL_ONLY sets this flag. It travels through the config to
        // ExternalStorageDownloadTask.
        boolean internalStorageOnly = false;
        Visibility visibility;
        switch (downloadDirType) {
            case INTERNAL_ONLY:
                visibility = Visibility.INTERNAL_ONLY;
                internalStorageOnly = true;
                break;
            case EXTERNAL_ONLY:
                visibility = Visibility.EXTERNAL_ONLY;
                break;
            case EXTERNAL_OR_INTERNAL:
                visibility = Visibility.EXTERNAL_OR_INTERNAL;
                break;
            default:
                throw new IllegalStateException("Unsupported download Dir type");
        }

        // The builder's values are copied field by field into the config.
        // externalStorageDirectoryPath is never set on the builder, so it keeps the builder's
        // initial value.
        DownloadConfig.Builder configBuilder = new DownloadConfig.Builder();
        configBuilder.useCache = true;
        configBuilder.internalStorageOnly = internalStorageOnly;
        configBuilder.writeToFile = true;
        configBuilder.visibility = visibility;
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.useCache = configBuilder.useCache;
        downloadConfig.internalStorageOnly = configBuilder.internalStorageOnly;
        downloadConfig.writeToFile = configBuilder.writeToFile;
        downloadConfig.externalStorageDirectoryPath = configBuilder.externalStorageDirectoryPath;
        downloadConfig.visibility = configBuilder.visibility;
        // New adapters are made for each call. Each one looks listeners up by URL through this
        // manager, so it reaches every caller listener for that URL, not only this call's.
        HeaderSigner headerSigner = new HeaderSigner(this, client);
        ProgressListener progressListener = new ProgressListener(this);
        CompletionListener completionListener = new CompletionListener(this);
        if (downloadConfig.useCache) {
            // A cached path is checked before use. An empty entry counts as none, a content URI
            // must still open, and a plain file must exist and be readable. A stale entry is
            // removed from the store, so a later call downloads again.
            String downloadedFilePath = downloader.filePathStore.getFilePath(options.url);
            if (TextUtils.isEmpty(downloadedFilePath)) {
                downloadedFilePath = null;
            } else if (ContentUriUtils.isContentUri(downloadedFilePath)) {
                if (!ContentUriUtils.canOpenContentUri(downloader.context, downloadedFilePath)) {
                    downloader.filePathStore.removeFilePath(options.url);
                    downloadedFilePath = null;
                }
            } else {
                File downloadedFile = new File(downloadedFilePath);
                if (!downloadedFile.exists() || !downloadedFile.canRead()) {
                    downloader.filePathStore.removeFilePath(options.url);
                    downloadedFilePath = null;
                }
            }

            if (!TextUtils.isEmpty(downloadedFilePath)) { // File exists
                // A cache hit completes synchronously on the caller's thread. It delivers the path
                // to all pending listeners for the URL and clears them, without queuing any task.
                completionListener.onComplete(true, options.url, downloadedFilePath);
                return;
            }
        }

        // If either queue is missing for this URL, this call creates both and starts a task. If
        // both exist, a download is already registered and this call only joins it.
        ConcurrentLinkedQueue<ValueListener> listeners = downloader.completionListeners.get(options.url);
        ConcurrentLinkedQueue<IntValueListener> progressListeners = downloader.progressListeners.get(options.url);

        if (listeners == null || progressListeners == null) {
            listeners = new ConcurrentLinkedQueue<>();
            progressListeners = new ConcurrentLinkedQueue<>();
            listeners.add(completionListener);
            progressListeners.add(progressListener);
            downloader.completionListeners.put(options.url, listeners);
            downloader.progressListeners.put(options.url, progressListeners);

            IntValueNotifier progressNotifier =
                    new IntValueNotifier(downloader);
            ValueChangeNotifier notifier =
                    new ValueChangeNotifier(downloader, downloadConfig);

            DownloadTask downloadTask;
            if (!downloadConfig.writeToFile) {
                downloadTask = new NonPersistentDownloadTask(options,
                        headerSigner, progressNotifier,
                        notifier);
            } else {
                // Choice of task: INTERNAL_ONLY always uses internal storage. EXTERNAL_ONLY uses
                // scoped storage on Android Q or above, and otherwise plain external storage only
                // when permission is granted. EXTERNAL_OR_INTERNAL uses the combined task on Q or
                // above, external storage with permission below Q, and internal storage without
                // it.
                DownloadStorageHelper storageHelper = new DownloadStorageHelper(options,
                        downloader.downloadStorage);
                switch (downloadConfig.visibility) {
                    case INTERNAL_ONLY:
                        downloadTask = new InternalStorageDownloadTask(downloader.context, options, storageHelper,
                                headerSigner, progressNotifier,
                                notifier);
                        break;
                    case EXTERNAL_ONLY:
                        if (FileDownloader.isAndroidQOrAbove()) {
                            downloadTask = new ScopedExternalStorageDownloadTask(downloader.context, options,
                                    storageHelper, headerSigner, progressNotifier,
                                    notifier);
                        } else if (downloader.hasExternalStoragePermission()) {
                            downloadTask = new ExternalStorageDownloadTask(downloader.context, options,
                                    downloadConfig.externalStorageDirectoryPath, downloadConfig.internalStorageOnly,
                                    storageHelper, headerSigner, progressNotifier,
                                    notifier);
                        } else {
                            // The queues registered above are dropped before throwing. Otherwise a
                            // later call for the same URL would find them and join a download that
                            // was never started.
                            downloader.completionListeners.remove(options.url);
                            downloader.progressListeners.remove(options.url);
                            throw new IllegalStateException("External storage permission is not granted on below" +
                                    " Android-Q device");
                        }
                        break;
                    case EXTERNAL_OR_INTERNAL:
                        if (FileDownloader.isAndroidQOrAbove()) {
                            downloadTask = new ExternalOrInternalDownloadTask(downloader.context, options,
                                    storageHelper, headerSigner, progressNotifier,
                                    notifier);
                        } else if (downloader.hasExternalStoragePermission()) {
                            downloadTask = new ExternalStorageDownloadTask(downloader.context,
                                    options, downloadConfig.externalStorageDirectoryPath,
                                    downloadConfig.internalStorageOnly,
                                    storageHelper, headerSigner, progressNotifier,
                                    notifier);
                        } else {
                            downloadTask = new InternalStorageDownloadTask(downloader.context, options, storageHelper,
                                    headerSigner, progressNotifier,
                                    notifier);
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unsupported download Dir type");
                }
            }
            // The task is queued last, so its listener queues are already in place before it can
            // report progress or completion.
            downloader.executor.execute(downloadTask);
        } else {
            // Joining a registered download: the new adapters are added to its existing queues and
            // no second task is created.
            listeners.add(completionListener);
            progressListeners.add(progressListener);
        }
    }

    /**
     * Adds the listener to the URL's set, creating the set on first use. A null listener is
     * ignored.
     */
    private synchronized void addListener(String token, DownloadListener listener) {
        if (listener == null) {
            return;
        }
        Set<DownloadListener> listeners = pendingListeners.get(token);
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
        pendingListeners.put(token, listeners);
    }

    /**
     * Called once a download has ended so the URL's listeners are not notified again. An unknown
     * key leaves the map unchanged.
     */
    synchronized void removeListeners(String token) {
        pendingListeners.remove(token);
    }

    /**
     * Returns a copy, so callers can invoke listeners outside this lock while other threads add or
     * remove entries. An unknown URL yields an empty set.
     */
    synchronized Set<DownloadListener> getListeners(String token) {
        Set<DownloadListener> listeners = pendingListeners.get(token);
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        return new HashSet<>(listeners);
    }
}
