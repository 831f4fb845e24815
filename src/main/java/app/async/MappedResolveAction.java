/*
 * Completion handler that resolves a Kovenant Deferred with the mapper's result for the incoming
 * value. If the mapper throws an Exception, the deferred is rejected with it instead, so mapping
 * errors take the promise's failure path.
 */
package app.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class MappedResolveAction extends Lambda implements Function1 {
    public final Function1 mapper;
    public final Deferred deferred;

    public final Object invoke(Object obj) {
        Function1 mapper = this.mapper;
        try {
            this.deferred.resolve(mapper.invoke(obj));
        } catch (Exception e) {
            this.deferred.reject(e);
        }
        return Unit.INSTANCE;
    }

    public MappedResolveAction(Deferred deferred, Function1 mapper) {
        super(1);
        this.deferred = deferred;
        this.mapper = mapper;
    }
}
