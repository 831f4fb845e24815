package androidx.work.impl.utils.b;

import java.util.concurrent.Executor;

/**
 * Runs work's tasks: callbacks on the main thread, queued work on a background thread.
 */
public interface a_2 {
    // The main-thread executor
    Executor a();

    // Queues the runnable on the background thread
    void a(Runnable runnable);

    // The background thread, once started
    Thread b();

    // The background executor
    Executor c();
}
