/*
 * A thread factory for one b_2. Each new thread is named WorkManager-TaskExecutor and written to
 * that b_2's field b before it is returned, so the newest thread replaces any earlier one.
 */
package androidx.work.impl.utils.b;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the task executor's background thread and keeps it on the executor.
 */
class d implements ThreadFactory {
    final b_2 a;

    d(b_2 taskExecutor) {
        this.a = taskExecutor;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "WorkManager-TaskExecutor");
        this.a.b = thread;
        return thread;
    }
}
