/*
 * Provides two executors: a single-thread background executor and a main-thread executor (class c)
 * that posts each task to Handler a, which is bound to the main Looper. a(Runnable) queues work on
 * the background side, where tasks run one at a time, and c() exposes that executor directly.
 */
package androidx.work.impl.utils.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class b_2 implements a_2 {
    private final ExecutorService backgroundExecutor;
    /**
     * Initialised before a, which is safe because c reads a.a only when execute is called, not
     * when it is constructed.
     */
    private final Executor mainThreadExecutor = new c(this);
    final Handler a = new Handler(Looper.getMainLooper());
    private final ThreadFactory threadFactory = new d(this);

    volatile Thread b;

    public b_2() {
        // Single background thread created through the thread factory above
        this.backgroundExecutor = Executors.newSingleThreadExecutor(this.threadFactory);
    }

    @Override
    public final Executor a() {
        return this.mainThreadExecutor;
    }

    @Override
    public final void a(Runnable runnable) {
        this.backgroundExecutor.execute(runnable);
    }

    @Override
    public final Executor c() {
        return this.backgroundExecutor;
    }

    @Override
    public final Thread b() {
        return this.b;
    }
}
