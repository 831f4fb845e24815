/*
 * Task wrapper whose execute only posts the delegate to the main thread's queue and returns at
 * once, so the delegate runs later on the main thread, even when execute is called there.
 */
package com.helpshift.common.download;

import android.os.Handler;
import android.os.Looper;

import com.helpshift.common.threading.Task;

class MainThreadTask extends Task {

    final MainThreadDispatcher owner;
    final Task delegate;

    MainThreadTask(MainThreadDispatcher mainThreadDispatcher, Task delegate) {
        this.owner = mainThreadDispatcher;
        this.delegate = delegate;
    }

    @Override
    public final void execute() {
        // A new Handler is made per call; since the main looper is passed explicitly, it can be
        // created on any thread.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new MainThreadRunnable(this));
    }
}
