package app.async;

import nl.komponents.kovenant.ap;

/**
 * Rejects the deferred with the exception it is given; a null argument fails the null check before
 * rejecting.
 */
public final class PromiseErrorHandler extends kotlin.d.b.k implements kotlin.d.a.b_2 {
    public final ap deferred;

    public PromiseErrorHandler(ap deferred) {
        super(1);
        this.deferred = deferred;
    }

    @Override
    public final Object invoke(Object it) {
        Exception exception = (Exception) it;
        kotlin.d.b.j.b(exception, "it");
        deferred.f(exception);
        return kotlin.m.a;
    }
}
