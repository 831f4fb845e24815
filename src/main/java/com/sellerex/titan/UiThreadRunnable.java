/*
 * Runnable that, when it runs, hands its stored task id to GameApp.nRunFromUiThread on whatever
 * thread executes it.
 */
package com.sellerex.titan;

class UiThreadRunnable implements Runnable
{
    final GameApp app;
    final long    taskId;

    UiThreadRunnable(GameApp app, long taskId)
    {
        this.app    = app;
        this.taskId = taskId;
    }

    @Override
    public void run()
    {
        GameApp.nRunFromUiThread(this.taskId);
    }
}
