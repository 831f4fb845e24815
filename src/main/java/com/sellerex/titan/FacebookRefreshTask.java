/*
 * Calls refresh on the shared Facebook manager, if a manager exists.
 */
package com.sellerex.titan;

final class FacebookRefreshTask implements Runnable
{
    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.refresh();
        }
    }
}
