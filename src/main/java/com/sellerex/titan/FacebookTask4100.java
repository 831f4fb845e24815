/*
 * Runs whoAmI on the shared Facebook manager, if a manager exists.
 */
package com.sellerex.titan;

final class FacebookTask4100 implements Runnable
{
    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.whoAmI();
        }
    }
}
