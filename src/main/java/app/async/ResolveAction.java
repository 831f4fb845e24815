/*
 * Completion handler that resolves the held Kovenant Deferred with whatever value it receives,
 * unchanged.
 */
package app.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class ResolveAction extends Lambda implements Function1 {
    public final Deferred deferred;

    public final Object invoke(Object obj) {
        this.deferred.resolve(obj);
        return Unit.INSTANCE;
    }

    public ResolveAction(Deferred deferred) {
        super(1);
        this.deferred = deferred;
    }
}
