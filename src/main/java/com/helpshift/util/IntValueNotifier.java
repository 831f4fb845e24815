package com.helpshift.util;

import com.helpshift.util.io.download.api.IntValueListener;

import java.util.concurrent.ConcurrentLinkedQueue;

public class IntValueNotifier implements IntValueListener {

    final ListenerRegistry registry;

    public IntValueNotifier(ListenerRegistry topic) {
        registry = topic;
    }

    /**
     * Int listeners are called on every change and never removed here; they are only cleared when
     * a value change on the same key fires.
     */
    @Override
    public final void onIntValueChanged(String namespacedKey, int count) {
        ConcurrentLinkedQueue<IntValueListener> handles = registry.intValueListeners.get(namespacedKey);

        if (handles != null) {
            for (IntValueListener handle : handles) {
                if (handle != null) {
                    handle.onIntValueChanged(namespacedKey, count);
                }
            }
        }
    }
}
