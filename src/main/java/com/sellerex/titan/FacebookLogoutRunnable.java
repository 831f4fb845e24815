/*
 * Runnable that calls the native Facebook logout handler; FacebookProfileTracker posts it when the
 * profile becomes null.
 */
package com.sellerex.titan;

class FacebookLogoutRunnable implements Runnable
{
    final FacebookProfileTracker tracker;

    FacebookLogoutRunnable(FacebookProfileTracker tracker)
    {
        this.tracker = tracker;
    }

    public void run()
    {
        NativeFacebookManager.facebookLogout();
    }
}
