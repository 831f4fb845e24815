/*
 * Reacts to the app moving between foreground and background. On foreground it creates a
 * LifecycleHelper once and may launch the review screen. It then fetches server config when the
 * network is up and the fetch interval has passed, and runs sync, polling, pending-event and retry
 * work. When debug logging and error reporting are on, it sends stored error logs at most once a
 * day. On background it ends the session and syncs.
 */
package com.helpshift.support;

import android.content.Context;
import android.content.Intent;

import com.helpshift.app.AppLifecycleState;
import com.helpshift.config.model.AppSettings;
import com.helpshift.errors.ErrorReportingConfig;
import com.helpshift.lifecycle.AppLifecycleListener;
import com.helpshift.logger.model.LogModel;
import com.helpshift.util.ApplicationUtil;
import com.helpshift.util.Core;
import com.helpshift.util.LogSettings;
import com.helpshift.util.HSLogger;
import com.helpshift.util.TimeUtil;

import java.util.List;

public class SupportLifecycle implements AppLifecycleListener {
    /**
     * Created on the first foreground call and reused after that; errorReportState is taken from
     * it at the same time.
     */
    LifecycleHelper helper = null;
    ErrorReportState errorReportState = null;

    @Override
    public final void onAppForeground(Context context)  {
        boolean networkAvailable;

        AppLifecycleState.setAppInForeground(true);

        if (helper == null) {
            helper = new LifecycleHelper(context);

            errorReportState = helper.errorReportState;
        }

        helper.onAppStart();

        if (helper.shouldShowReviewPrompt()) {
            // NEW_TASK is required because the context given here need not be an Activity.
            Intent intent = new Intent(context, HSReview.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        networkAvailable = ApplicationUtil.isNetworkAvailable(context);

        AppSettings settings = Core.getController().getConfigProvider().getAppSettings();
        // In seconds; for example, with last fetch at 1000, now 4600 and an interval of 3600, the
        // difference of 3600 meets the interval, so a fetch runs.
        long timestamp = System.currentTimeMillis() / 1000L;

        // Fetches when the network is up and the interval has passed, with abs covering clock jumps
        // backwards.
        if (networkAvailable && Math.abs(timestamp - settings.getLastFetchTime()) >= settings.getFetchInterval()) {
            Core.getController().fetchServerConfig();
        }

        Core.getController().syncOnForeground();
        Core.getController().refreshPoller();
        Core.getController().sendPendingEvents();
        Core.getController().retryFailedApiCalls();

        boolean debugLogEnabled = LogSettings.isDebugLogEnabled(context);

        // Synchronized so overlapping foreground calls cannot both read the old report time and
        // send the same logs twice.
        synchronized (this) {
            if (debugLogEnabled && ErrorReportingConfig.enabled) {
                Long lastReportedTime =
                        Long.valueOf(errorReportState.preferences.getLong("lastErrorReportedTime", 0L));

                long currentTime = TimeUtil.getAdjustedTimeInMillis(Core.getPlatform().getTimeOffsetStore().getTimeOffset());
                // Uses time adjusted by the stored offset; a stored time of 0 means no report yet,
                // so the first check passes.
                long elapsed = currentTime - lastReportedTime.longValue();

                // Error logs are sent at most once a day
                debugLogEnabled = elapsed > (long)864E5;

                // debugLogEnabled now means a day has passed since the last report.
                if (debugLogEnabled && HSLogger.getErrorLogCount() > 0) {
                    List<LogModel> data = HSLogger.getErrorLogs();

                    if (data != null && !data.isEmpty()) {
                        // Recorded before sending, so the next check counts from now whether or
                        // not the send succeeds.
                        errorReportState.setLastErrorReportedTime(currentTime);
                        helper.sendErrorReports(data);
                    }
                }
            }
        }
    }

    @Override
    public final void onAppBackground(Context context) {
        AppLifecycleState.setAppInForeground(false);
        Core.getController().getSessionManager().endSession();
        Core.getController().syncOnBackground();
    }
}
