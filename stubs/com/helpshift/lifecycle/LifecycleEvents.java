// Stand-in for the support SDK's core (who hears the SDK's screen events: a tick of its timer and a
// request to close the screen), which no registry serves.
package com.helpshift.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleEvents {
    public interface LifecycleListener {
        void onTick(long time);

        void onCloseRequested();
    }

    final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void requestClose() {
        for (LifecycleListener listener : listeners) {
            listener.onCloseRequested();
        }
    }
}
