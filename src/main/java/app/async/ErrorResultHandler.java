package app.async;

import nl.komponents.kovenant.ap;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Converts any exception into an ErrorMapper and rejects the deferred with it.
 */
public final class ErrorResultHandler extends k implements b_2 {
    public final ap deferred;

    @Override
    public final Object invoke(Object p1) {
        Exception it = (Exception) p1;
        j.b(it, "it");
        ErrorMapper error = ErrorMapper.ErrorInfoFactory.fromException(it);
        this.deferred.f(error);
        return m.a;
    }

    public ErrorResultHandler(ap deferred) {
        super(1);
        this.deferred = deferred;
    }
}
