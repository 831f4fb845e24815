package com.sellerex.titan;

import android.app.Application;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Worker that runs later to configure crash uploads with the secret and user id saved in its input
 * data.
 */
public class CrashReporter extends Worker {

    static private final String TAG = "CrashReporter";
    private static final String JOBNAME = "SC_CrashUploader";
    private static final String APPCENTER_SECRET_KEY = "appCenterSecret";
    private static final String APPCENTER_USERID_KEY = "appCenterUserId";

    /**
     * Any failure during setup is swallowed so crash reporting never stops application start.
     */
    public static void start(Application application, String appCenterSecret, String appCenterUserId, boolean needBreakpad) {
        try {
            // Register the app to appCenter
            com.microsoft.appcenter.f.a(application,
                    appCenterSecret,
                    Analytics.class, Crashes.class);
            com.microsoft.appcenter.f.a().a(appCenterUserId);

            BreakpadInitCallback crashHandler = new BreakpadInitCallback(needBreakpad);
            // The callback receives needBreakpad to decide on native crash dump setup.
            Crashes.l().a(crashHandler);

            createCrashSender(application, appCenterSecret, appCenterUserId);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a one-time work request carrying both ids, requiring the constraint flag, delayed by
     * one hour.
     */
    private static void createCrashSender(Application application, String appCenterSecret, String appCenterUserId) {
        final androidx.work.j.a_2 workRequestBuilder = new androidx.work.j.a_2(CrashReporter.class);
        androidx.work.e.a_2 data = new androidx.work.e.a_2();
        data.a(APPCENTER_SECRET_KEY, appCenterSecret);
        data.a(APPCENTER_USERID_KEY, appCenterUserId);
        workRequestBuilder.c.e_3 = data.a();
        workRequestBuilder.a();

        androidx.work.c.a_2 constraints  = new androidx.work.c.a_2();
        // Sets a requirement that must hold before the work runs.
        constraints.a = true;
        workRequestBuilder.c.j = constraints.a();
        workRequestBuilder.a();

        // Initial delay of one hour
        workRequestBuilder.c.g = TimeUnit.HOURS.toMillis(1L);

        final androidx.work.o builtWork = workRequestBuilder.b();
        // Give the builder a fresh id and work spec for any further request
        workRequestBuilder.b = UUID.randomUUID();
        workRequestBuilder.c = new androidx.work.impl.b.n(workRequestBuilder.c);
        workRequestBuilder.c.a = workRequestBuilder.b.toString();
        final androidx.work.j work = (androidx.work.j) builtWork;

        androidx.work.n workManager = androidx.work.impl.m.a();
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        // REPLACE under a fixed name means each start cancels any pending upload job and queues
        // this one.
        workManager.a(JOBNAME, androidx.work.f.REPLACE, Collections.singletonList(work));
    }

    public static native void initializeGoogleBreakpad(String crashDumpFolder, boolean needBreakpad);

    public CrashReporter(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Attaches the crash attachment provider before starting the SDK so stored crashes are sent
     * with it.
     */
    @Override
    public ListenableWorker.a_2 doWork() {
        String appCenterSecret = getInputData().a(APPCENTER_SECRET_KEY);
        String appCenterUserId = getInputData().a(APPCENTER_USERID_KEY);

        CrashAttachmentProvider crashAttachmentProvider = new CrashAttachmentProvider(this, appCenterUserId);
        Crashes.a(crashAttachmentProvider);

        com.microsoft.appcenter.f.a((Application) getApplicationContext(),
                appCenterSecret,
                Analytics.class,
                Crashes.class);
        return new ListenableWorker.a_2.c();
    }
}
