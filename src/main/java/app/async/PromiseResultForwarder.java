/*
 * Cancels the wrapped CancelablePromise with the error it is given; PromiseRunner attaches it to
 * resultDeferred's failure so that failure cancels the task's promise.
 */
package app.async;

import nl.komponents.kovenant.CancelablePromise;

public final class PromiseResultForwarder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CancelablePromise promise;

    public PromiseResultForwarder(CancelablePromise promise) {
        super(1);
        this.promise = promise;
    }

    @Override
    public final Object invoke(Object backResult) {
        promise.cancel((Exception) backResult);
        return kotlin.Unit.INSTANCE;
    }
}
