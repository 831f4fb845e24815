package androidx.work.impl.utils.b;

import java.util.concurrent.Executor;

class c implements Executor {
    final b_2 a;

    /**
     * Keeps the owning executor so tasks go to its main-looper handler.
     */
    c(b_2 taskExecutor) {
        this.a = taskExecutor;
    }

    // Runs the task on the main thread
    @Override
    public void execute(Runnable runnable) {
        this.a.a.post(runnable);
    }
}
