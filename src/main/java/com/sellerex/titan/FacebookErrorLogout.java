/*
 * Runnable that calls the native Facebook logout handler; FacebookLoginCallback schedules it when
 * login fails.
 */
package com.sellerex.titan;

class FacebookErrorLogout implements Runnable
{
    final FacebookLoginCallback callback;

    FacebookErrorLogout(FacebookLoginCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        NativeFacebookManager.facebookLogout();
    }
}
