// Stand-in for the support SDK's core (its static log), which no registry serves: writes to the
// Android log and keeps the errors logged until they are sent.
package com.helpshift.util;

import android.util.Log;

import com.helpshift.logger.model.LogModel;
import com.helpshift.logger.model.LogParam;

import java.util.ArrayList;
import java.util.List;

public class HSLogger {
    static final List<LogModel> errors = new ArrayList<>();

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable error, LogParam[] params) {
        log(tag, message, error, params);
    }

    public static void debugAll(String tag, String message, Throwable[] errors, LogParam[] params) {
        log(tag, message, errors == null || errors.length == 0 ? null : errors[0], params);
    }

    public static void log(String tag, String message, Throwable error, LogParam[] params) {
        Log.d(tag, message, error);
    }

    public static void warn(String tag, String message, Throwable error, LogParam[] params) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error, LogParam... params) {
        Log.e(tag, message, error);
        synchronized (errors) {
            errors.add(new LogModel(tag, message, error == null ? null : Log.getStackTraceString(error),
                    System.currentTimeMillis()));
        }
    }

    public static int getErrorLogCount() {
        synchronized (errors) {
            return errors.size();
        }
    }

    /** The errors logged so far, which are then no longer kept. */
    public static List<LogModel> getErrorLogs() {
        synchronized (errors) {
            List<LogModel> logs = new ArrayList<>(errors);
            errors.clear();
            return logs;
        }
    }
}
