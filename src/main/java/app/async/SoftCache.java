/*
 * Memoizes the Kovenant promise that fetch returns for each key, holding it by a soft reference
 * that memory pressure can clear. get returns the cached promise while it is reachable, whether it
 * is pending, resolved or failed. Otherwise get calls fetch and caches the new promise.
 */
package app.async;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

public final class SoftCache<T> {
    public final ConcurrentHashMap<String, SoftReference<Promise<T, Exception>>> cache = new ConcurrentHashMap();
    public final Function1<String, Promise<T, Exception>> fetch;

    public SoftCache(Function1<? super String, ? extends Promise<? extends T, ? extends Exception>> fetch) {
        Intrinsics.checkParameterIsNotNull(fetch, "fetch");
        this.fetch = (Function1<String, Promise<T, Exception>>) (Function1) fetch;
    }

    public final Promise<T, Exception> get(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SoftReference softReference = (SoftReference) this.cache.get(key);
        Promise cached = null;
        if (softReference != null) {
            cached = (Promise) softReference.get();
        }
        if (cached == null) {
            cached = (Promise) this.fetch.invoke(key);
            this.cache.put(key, new SoftReference(cached));
        }
        return cached;
    }
}
