package app.async;

import nl.komponents.kovenant.ap;
import nl.komponents.kovenant.bw;
import nl.komponents.kovenant.q;

/**
 * Runs a task that returns a promise and mirrors its outcome onto the deferred.
 */
public final class PromiseRunner implements Runnable {
    public final kotlin.d.a.a_2 task;
    public final ap deferred;
    public final ap resultDeferred;

    public PromiseRunner(kotlin.d.a.a_2 task, ap deferred, ap resultDeferred) {
        this.task = task;
        this.deferred = deferred;
        this.resultDeferred = resultDeferred;
    }

    @Override
    public final void run() {
        bw<Object, ? extends Exception> result = (bw) this.task.invoke();
        // Success and failure are wired separately, so exactly one of the two handlers settles the
        // deferred.
        result.a(new PromiseSuccessHandler(this));
        result.b(new PromiseFailureHandler(this));

        // Only a promise of type q can take a result forwarded back from the result deferred; any
        // other promise skips that step.
        Object object = !(result instanceof q) ? null : result;

        if (object != null) {
            q promise = (q) object;

            this.resultDeferred.i().b(new PromiseResultForwarder(promise));
        }
    }
}
