/*
 * Runnable that calls the native Facebook logout handler; FacebookLoginCallback schedules it when
 * login is cancelled.
 */
package com.sellerex.titan;

class FacebookCancelLogout implements Runnable
{
    final FacebookLoginCallback callback;

    FacebookCancelLogout(FacebookLoginCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        NativeFacebookManager.facebookLogout();
    }
}
