package app.async;

import nl.komponents.kovenant.q;

/**
 * Passes a value from the result deferred back into the task's own promise.
 */
public final class PromiseResultForwarder extends kotlin.d.b.k implements kotlin.d.a.b_2 {
    public final q promise;

    public PromiseResultForwarder(q promise) {
        super(1);
        this.promise = promise;
    }

    @Override
    public final Object invoke(Object backResult) {
        promise.g(backResult);
        return kotlin.m.a;
    }
}
