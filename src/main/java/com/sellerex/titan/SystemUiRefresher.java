/*
 * Runnable that reapplies the app's system UI visibility by calling setSystemUiVisibility when it
 * runs.
 */
package com.sellerex.titan;

class SystemUiRefresher implements Runnable
{
    final GameApp app;

    SystemUiRefresher(GameApp app)
    {
        this.app = app;
    }

    @Override
    public void run()
    {
        this.app.setSystemUiVisibility();
    }

}
