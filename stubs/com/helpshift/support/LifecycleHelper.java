// Stand-in for the support SDK's core (what the lifecycle does at each app start), which no
// registry serves: it counts the app's starts, asks for a review once the server's configuration
// turns review on and the starts reach its "reviewLaunches", and posts error logs to /errors/.
package com.helpshift.support;

import android.content.Context;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.config.model.AppSettings;
import com.helpshift.logger.model.LogModel;
import com.helpshift.util.Core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class LifecycleHelper {
    final Context context;
    final ErrorReportState errorReportState;

    LifecycleHelper(Context context) {
        this.context = context;
        errorReportState = new ErrorReportState(context);
    }

    void onAppStart() {
        int starts = errorReportState.preferences.getInt("appStarts", 0) + 1;
        errorReportState.preferences.edit().putInt("appStarts", starts).commit();
    }

    boolean shouldShowReviewPrompt() {
        AppSettings settings = Core.getController().getConfigProvider().getAppSettings();
        String launches = settings.getString("reviewLaunches");
        if (!settings.getBoolean("reviewEnabled") || launches == null
                || errorReportState.preferences.getBoolean("reviewShown", false)) {
            return false;
        }
        if (errorReportState.preferences.getInt("appStarts", 0) < Integer.parseInt(launches)) {
            return false;
        }
        errorReportState.preferences.edit().putBoolean("reviewShown", true).commit();
        return true;
    }

    void sendErrorReports(List<LogModel> logs) {
        JSONArray array = new JSONArray();
        try {
            for (LogModel log : logs) {
                array.put(new JSONObject().put("tag", log.tag).put("message", log.message)
                        .put("stacktrace", log.stacktrace).put("ts", log.timestamp));
            }
        } catch (JSONException e) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("logs", array.toString());
        HelpshiftCore core = Core.getController();
        try {
            core.network("/errors/").makeRequest(new RequestContext(params));
        } catch (RootAPIException ignored) {
        }
    }
}
