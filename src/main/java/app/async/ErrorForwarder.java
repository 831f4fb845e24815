package app.async;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Any failure, whatever its cause, becomes the single LoadFailedAction.
 */
public final class ErrorForwarder extends k implements b_2 {
    public final IdProfileStore target;

    @Override
    public final Object invoke(Object p1) {
        Exception it = (Exception) p1;
        j.b(it, "it");
        this.target.dispatch(IdProfileStore.ProfileAction.LoadFailedAction.INSTANCE);
        return m.a;
    }

    public ErrorForwarder(IdProfileStore target) {
        super(1);
        this.target = target;
    }
}
