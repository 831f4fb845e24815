// Stand-in for the support SDK's core (who hears the app come to the foreground), which no
// registry serves.
package com.helpshift.app;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifecycle {
    public interface LifecycleListener {
        void onAppForeground();
    }

    final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onAppForeground() {
        for (LifecycleListener listener : listeners) {
            listener.onAppForeground();
        }
    }
}
