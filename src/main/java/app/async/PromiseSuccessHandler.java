/*
 * Success callback that resolves the parent PromiseRunner's deferred with the value it receives.
 */
package app.async;

public final class PromiseSuccessHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PromiseRunner parent;

    public PromiseSuccessHandler(PromiseRunner parent) {
        super(1);
        this.parent = parent;
    }

    @Override
    public final Object invoke(Object it) {
        parent.deferred.resolve(it);
        return kotlin.Unit.INSTANCE;
    }
}
