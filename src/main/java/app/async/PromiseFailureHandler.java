/*
 * Failure callback that rejects the parent PromiseRunner's deferred with the error it receives,
 * unchanged.
 */
package app.async;

public final class PromiseFailureHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PromiseRunner parent;

    public PromiseFailureHandler(PromiseRunner parent) {
        super(1);
        this.parent = parent;
    }

    @Override
    public final Object invoke(Object ex) {
        parent.deferred.reject(ex);
        return kotlin.Unit.INSTANCE;
    }
}
