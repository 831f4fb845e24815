/*
 * Sets up App Center crash and analytics reporting and schedules a deferred WorkManager job that
 * starts App Center again inside a worker. start registers the SDK, passes the minidump folder to
 * BreakpadInitCallback, and then enqueues one uniquely named job carrying the secret and user id
 * as input data. When that job runs, after at least an hour and only while the device is charging,
 * doWork installs a CrashAttachmentProvider as the crash listener and then starts App Center in
 * that worker's process.
 */
package com.sellerex.titan;

import android.app.Application;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class CrashReporter extends Worker {

    static private final String TAG = "CrashReporter";
    private static final String JOBNAME = "SC_CrashUploader";
    private static final String APPCENTER_SECRET_KEY = "appCenterSecret";
    private static final String APPCENTER_USERID_KEY = "appCenterUserId";

    /**
     * An exception at any step stops the steps after it and never reaches the caller. This
     * includes the IllegalStateException from createCrashSender.
     */
    public static void start(Application application, String appCenterSecret, String appCenterUserId, boolean needBreakpad) {
        try {
            // Register the app to appCenter
            com.microsoft.appcenter.AppCenter.start(application,
                    appCenterSecret,
                    Analytics.class, Crashes.class);
            com.microsoft.appcenter.AppCenter.setUserId(appCenterUserId);

            BreakpadInitCallback crashHandler = new BreakpadInitCallback(needBreakpad);
            // The minidump directory arrives asynchronously. BreakpadInitCallback receives it
            // along with the needBreakpad flag.
            Crashes.getMinidumpDirectory().thenAccept(crashHandler);

            createCrashSender(application, appCenterSecret, appCenterUserId);
        } catch (Exception e) {

        }
    }

    private static void createCrashSender(Application application, String appCenterSecret, String appCenterUserId) {
        final androidx.work.OneTimeWorkRequest.Builder workRequestBuilder = new androidx.work.OneTimeWorkRequest.Builder(CrashReporter.class);
        androidx.work.Data.Builder data = new androidx.work.Data.Builder();
        data.putString(APPCENTER_SECRET_KEY, appCenterSecret);
        data.putString(APPCENTER_USERID_KEY, appCenterUserId);
        workRequestBuilder.setInputData(data.build());

        androidx.work.Constraints.Builder constraints  = new androidx.work.Constraints.Builder();
        // The job must wait for charging as well as for the one-hour delay set below.
        constraints.setRequiresCharging(true);
        workRequestBuilder.setConstraints(constraints.build());

        // Initial delay of one hour
        workRequestBuilder.setInitialDelay(1L, TimeUnit.HOURS);

        // build() gives the builder a fresh id and work spec for any further request
        final androidx.work.OneTimeWorkRequest work = workRequestBuilder.build();

        // WorkManagerImpl.getInstance returns null when WorkManager was never initialised. This
        // guard turns that case into an exception, which start then swallows.
        androidx.work.WorkManager workManager = androidx.work.impl.WorkManagerImpl.getInstance();
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        // REPLACE under a fixed name means each call to start cancels any pending upload job and
        // queues this one. At most one such job exists, and its one-hour delay starts over.
        workManager.enqueueUniqueWork(JOBNAME, androidx.work.ExistingWorkPolicy.REPLACE, Collections.singletonList(work));
    }

    /**
     * Implemented in the app's native library, which must be loaded before this is called.
     */
    public static native void initializeGoogleBreakpad(String crashDumpFolder, boolean needBreakpad);

    public CrashReporter(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String appCenterSecret = getInputData().getString(APPCENTER_SECRET_KEY);
        String appCenterUserId = getInputData().getString(APPCENTER_USERID_KEY);

        CrashAttachmentProvider crashAttachmentProvider = new CrashAttachmentProvider(this, appCenterUserId);
        // The listener is set before start so it is already in place when App Center processes
        // crash reports stored on the device.
        Crashes.setListener(crashAttachmentProvider);

        com.microsoft.appcenter.AppCenter.start((Application) getApplicationContext(),
                appCenterSecret,
                Analytics.class,
                Crashes.class);
        // Success is returned as soon as start returns, without waiting on any App Center result.
        return ListenableWorker.Result.success();
    }
}
