package com.helpshift.util;

import com.helpshift.util.io.download.api.ValueListener;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ValueChangeNotifier implements ValueListener {

    final ListenerRegistry registry;
    final LogOptions options;

    public ValueChangeNotifier(ListenerRegistry topic, LogOptions logOptions) {
        registry = topic;
        options = logOptions;
    }

    @Override
    public final void onValueChanged(boolean enabled, String namespacedKey, Object value) {
        // store the value
        if (enabled && options.verbose) {
            registry.valueStore.put(namespacedKey, value.toString());
        }

        // notify listeners

        ConcurrentLinkedQueue<ValueListener> handles = registry.valueListeners.get(namespacedKey);

        if (handles != null) {
            // Iteration over a ConcurrentLinkedQueue is weakly consistent, so listeners added
            // during dispatch may or may not be called.
            for (ValueListener handle : handles) {
                if (handle != null) {
                    handle.onValueChanged(enabled, namespacedKey, value);
                }
            }

            // one-time notifications
            registry.valueListeners.remove(namespacedKey);
            registry.intValueListeners.remove(namespacedKey);
        }
    }

}
