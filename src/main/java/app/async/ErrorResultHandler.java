/*
 * Failure callback that rejects a kovenant Deferred with the exception converted to a
 * NormalizedError.
 */
package app.async;

import nl.komponents.kovenant.Deferred;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ErrorResultHandler extends Lambda implements Function1 {
    public final Deferred deferred;

    @Override
    public final Object invoke(Object p1) {
        Exception it = (Exception) p1;
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Converting first means code waiting on the promise always receives a NormalizedError,
        // whatever exception type arrived.
        NormalizedError error = NormalizedError.FACTORY.fromException(it);
        this.deferred.reject(error);
        return Unit.INSTANCE;
    }

    public ErrorResultHandler(Deferred deferred) {
        super(1);
        this.deferred = deferred;
    }
}
