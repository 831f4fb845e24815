/*
 * Rejects a waiting deferred with the NormalizedError it receives, passing the failure on; any
 * other value type fails the cast with a ClassCastException.
 */
package app.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class SaveResultForwarder extends Lambda implements Function1 {
    public final Deferred $deferred;

    public SaveResultForwarder(Deferred deferred) {
        super(1);
        this.$deferred = deferred;
    }

    @Override
    public final Object invoke(Object obj) {
        NormalizedError normalizedError = (NormalizedError) obj;
        this.$deferred.reject(normalizedError);
        return Unit.INSTANCE;
    }
}
