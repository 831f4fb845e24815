/*
 * Completion handed to the CallbackCache fetcher. Given the fetched value, it stores it in the
 * cache under a soft reference, then posts a CacheDispatchAction so the waiting callbacks run on
 * the main thread.
 */
package app.async;

import app.core.UiHelpersKt;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CacheFetchCallback extends Lambda implements Function1 {
    public final WeakReference cacheRef;
    public final CallbackCache owner;
    public final String key;

    public final Object invoke(Object obj) {
        // The cache is held weakly; if it has been collected, the value is not stored but is still
        // dispatched.
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.cacheRef.get();
        if (concurrentHashMap != null) {
            concurrentHashMap.put(this.key, new SoftReference(obj));
        }
        UiHelpersKt.runOnMainThread(new CacheDispatchAction(this, obj));
        return Unit.INSTANCE;
    }

    public CacheFetchCallback(WeakReference weakReference, CallbackCache callbackCache, String key, Function1 callback) {
        super(1);
        this.cacheRef = weakReference;
        this.owner = callbackCache;
        this.key = key;
    }
}
