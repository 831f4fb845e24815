// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Runs the wrappers' AsyncTasks on a pool, so that blocking calls can wait on each other.
package com.teltarix.manager;

import android.os.AsyncTask;

public class AsyncTaskManager {
    @SuppressWarnings("unchecked")
    public static <P, R, T> void execute(AsyncTask<P, R, T> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
