// Stand-in for the support SDK's core (whether the app is in the foreground), which no registry
// serves.
package com.helpshift.app;

public class AppLifecycleState {
    static volatile boolean foreground;

    public static void setAppInForeground(boolean inForeground) {
        foreground = inForeground;
    }

    public static boolean isAppInForeground() {
        return foreground;
    }
}
