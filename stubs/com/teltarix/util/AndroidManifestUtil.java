// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Manifest queries: whether activities are declared, the version name.
package com.teltarix.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AndroidManifestUtil {
    /** Whether an activity of that name (full, or the simple name) is declared. */
    public static boolean checkActivity(Context context, String className) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    if (info.name.equals(className) || info.name.endsWith("." + className)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not declared
        }
        return false;
    }

    public static boolean checkActivities(Context context, List<String> classNames) {
        for (String className : classNames) {
            if (!checkActivity(context, className)) {
                return false;
            }
        }
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
