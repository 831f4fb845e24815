// Stand-in for the support SDK's core (when its error logs were last sent), which no registry
// serves: kept in the app's private preferences file "__hs_error_reports".
package com.helpshift.support;

import android.content.Context;
import android.content.SharedPreferences;

public class ErrorReportState {
    public final SharedPreferences preferences;

    ErrorReportState(Context context) {
        preferences = context.getSharedPreferences("__hs_error_reports", Context.MODE_PRIVATE);
    }

    public void setLastErrorReportedTime(long time) {
        preferences.edit().putLong("lastErrorReportedTime", time).commit();
    }
}
