package app.async;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Deferred;

/**
 * Rejects the deferred with the error it is given; a null argument fails the null check before
 * rejecting.
 */
public final class PromiseErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Deferred deferred;

    public PromiseErrorHandler(Deferred deferred) {
        super(1);
        this.deferred = deferred;
    }

    @Override
    public final Object invoke(Object it) {
        // The friends order fails with a NormalizedError, the window's loads with an Exception.
        Intrinsics.checkParameterIsNotNull(it, "it");
        deferred.reject(it);
        return kotlin.Unit.INSTANCE;
    }
}
