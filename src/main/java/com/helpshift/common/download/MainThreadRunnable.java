/*
 * Runnable posted to the main looper; when it runs, it executes the wrapping task's delegate.
 */
package com.helpshift.common.download;

class MainThreadRunnable implements Runnable {

    final MainThreadTask task;

    MainThreadRunnable(MainThreadTask mainThreadTask) {
        this.task = mainThreadTask;
    }

    @Override
    public void run() {
        this.task.delegate.execute();
    }
}
