/*
 * Wraps tasks so that executing the wrapper posts the original task to the main thread instead of
 * running it on the caller's thread.
 */
package com.helpshift.common.download;

import com.helpshift.common.threading.Dispatcher;
import com.helpshift.common.threading.Task;

class MainThreadDispatcher implements Dispatcher {

    final AndroidPlatform platform;

    MainThreadDispatcher(AndroidPlatform androidPlatform) {
        this.platform = androidPlatform;
    }

    @Override
    public final Task wrap(Task task) {
        return new MainThreadTask(this, task);
    }
}
