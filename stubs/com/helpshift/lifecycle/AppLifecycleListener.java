// Stand-in for the support SDK's core (what hears the app go to the foreground or background),
// which no registry serves.
package com.helpshift.lifecycle;

import android.content.Context;

public interface AppLifecycleListener {
    void onAppForeground(Context context);

    void onAppBackground(Context context);
}
