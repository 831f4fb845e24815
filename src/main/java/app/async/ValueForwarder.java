/*
 * Rejects a waiting deferred with whatever value it is invoked with, without checking or casting
 * it; it never resolves the deferred.
 */
package app.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class ValueForwarder extends Lambda implements Function1 {
    public final Deferred $deferred;

    public ValueForwarder(Deferred deferred) {
        super(1);
        this.$deferred = deferred;
    }

    @Override
    public final Object invoke(Object obj) {
        this.$deferred.reject(obj);
        return Unit.INSTANCE;
    }
}
