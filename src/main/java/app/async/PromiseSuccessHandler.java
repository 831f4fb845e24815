package app.async;

/**
 * Success callback that resolves the runner's deferred with the value the task's promise produced.
 */
public final class PromiseSuccessHandler extends kotlin.d.b.k implements kotlin.d.a.b_2 {
    public final PromiseRunner parent;

    public PromiseSuccessHandler(PromiseRunner parent) {
        super(1);
        this.parent = parent;
    }

    @Override
    public final Object invoke(Object it) {
        parent.deferred.e(it);
        return kotlin.m.a;
    }
}
