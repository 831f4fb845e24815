/*
 * Cancels every pending post of one Runnable on one Handler whenever invoked, ignoring its
 * argument; a run that has already started is not stopped.
 */
package app.async;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HandlerCallbackRemover extends Lambda implements Function1 {
    public final Runnable $callback;
    public final Handler $handler;

    public HandlerCallbackRemover(Handler handler, Runnable runnable) {
        super(1);
        this.$handler = handler;
        this.$callback = runnable;
    }

    @Override
    public final Object invoke(Object obj) {
        this.$handler.removeCallbacks(this.$callback);
        return Unit.INSTANCE;
    }
}
