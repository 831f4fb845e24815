/*
 * Runnable that calls the app's handleResume with false when it runs.
 */
package com.sellerex.titan;

class ResumeTask implements Runnable
{
    final GameApp app;

    ResumeTask(GameApp app)
    {
        this.app = app;
    }

    @Override
    public void run()
    {
        this.app.handleResume(false);
    }
}
