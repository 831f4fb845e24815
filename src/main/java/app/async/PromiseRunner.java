/*
 * Runs a task that returns a promise and mirrors its outcome into deferred through
 * PromiseSuccessHandler and PromiseFailureHandler. When the task's promise can be cancelled, a
 * failure of resultDeferred cancels it with the same error.
 */
package app.async;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.CancelablePromise;

public final class PromiseRunner implements Runnable {
    public final kotlin.jvm.functions.Function0 task;
    public final Deferred deferred;
    public final Deferred resultDeferred;

    public PromiseRunner(kotlin.jvm.functions.Function0 task, Deferred deferred, Deferred resultDeferred) {
        this.task = task;
        this.deferred = deferred;
        this.resultDeferred = resultDeferred;
    }

    @Override
    public final void run() {
        // The task must return a Promise; any other value fails this cast.
        Promise<Object, ? extends Exception> result = (Promise) this.task.invoke();
        result.success(new PromiseSuccessHandler(this));
        result.fail(new PromiseFailureHandler(this));

        // Promises that cannot be cancelled skip the cancellation link.
        Object object = !(result instanceof CancelablePromise) ? null : result;

        if (object != null) {
            CancelablePromise promise = (CancelablePromise) object;

            this.resultDeferred.getPromise().fail(new PromiseResultForwarder(promise));
        }
    }
}
