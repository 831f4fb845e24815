/*
 * Asks the shared Facebook manager to fetch friends, if a manager exists.
 */
package com.sellerex.titan;

final class FacebookTask3500 implements Runnable
{
    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.fetchFriends();
        }
    }
}
