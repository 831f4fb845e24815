/*
 * Delivers a fetched value to the callbacks waiting on its key. When run, it passes the stored
 * value and the callback's key to the owning CallbackCache's notifyCallbacks.
 */
package app.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CacheDispatchAction extends Lambda implements Function0 {
    public final CacheFetchCallback callback;
    public final Object value;

    public final Object invoke() {
        CacheFetchCallback cacheFetchCallback = this.callback;
        cacheFetchCallback.owner.notifyCallbacks(cacheFetchCallback.key, this.value);
        return Unit.INSTANCE;
    }

    public CacheDispatchAction(CacheFetchCallback cacheFetchCallback, Object obj) {
        super(0);
        this.callback = cacheFetchCallback;
        this.value = obj;
    }
}
