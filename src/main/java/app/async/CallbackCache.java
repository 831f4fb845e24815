/*
 * Gives callbacks the value for a string key and runs one fetch per key at a time. get answers
 * from the softly held cache on a hit. On a miss it queues the callback, and for the first waiter
 * only it calls the fetcher with a CacheFetchCallback. That callback caches the result, and
 * notifyCallbacks then runs and clears the queue on the main thread.
 */
package app.async;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackCache<T> {
    /**
     * Soft references can be cleared by the garbage collector, and a cleared entry is treated as a
     * miss in get.
     */
    public final ConcurrentHashMap<String, SoftReference<T>> cache = new ConcurrentHashMap();
    public final Function2<String, Function1<? super T, Unit>, Unit> fetcher;
    public final Map<String, List<Function1<T, Unit>>> pendingCallbacks = new LinkedHashMap();

    public CallbackCache(Function2<? super String, ? super Function1<? super T, Unit>, Unit> fetch) {
        Intrinsics.checkParameterIsNotNull(fetch, "fetch");
        this.fetcher = (Function2<String, Function1<? super T, Unit>, Unit>) (Function2) fetch;
    }

    public final void get(String key, Function1<? super T, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        SoftReference softReference = (SoftReference) this.cache.get(key);
        Object obj = null;
        if (softReference != null) {
            obj = softReference.get();
        }
        // A hit runs the callback at once on the calling thread and skips pendingCallbacks
        // entirely.
        if (obj != null) {
            callback.invoke((T) obj);
            return;
        }
        // Only the first request for a key starts a fetch; later ones wait for its result.
        synchronized (this.pendingCallbacks) {
            if (this.pendingCallbacks.containsKey(key)) {
                List list = (List) this.pendingCallbacks.get(key);
                if (list != null) {
                    list.add(callback);
                }
            } else {
                // The first caller's callback goes into the list, so notifyCallbacks runs it along
                // with later waiters.
                this.pendingCallbacks.put(key, kotlin.collections.CollectionsKt.arrayListOf(new Function1[]{callback}));
                WeakReference weakReference = new WeakReference(this.cache);
                this.fetcher.invoke(key, new CacheFetchCallback(weakReference, this, key, callback));
            }
        }
    }

    public final void notifyCallbacks(String key, T t) {
        synchronized (this.pendingCallbacks) {
            Iterable<Function1> iterable = (List) this.pendingCallbacks.get(key);
            if (iterable != null) {
                for (Function1 callback : iterable) {
                    callback.invoke(t);
                }
            }
            // Once the key is removed, the next miss for it starts a new fetch.
            this.pendingCallbacks.remove(key);
        }
    }
}
