/*
 * Runs action 2 on the shared Facebook manager, if a manager exists.
 */
package com.sellerex.titan;

final class FacebookLoginPermissionTask implements Runnable
{
    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.performAction(2);
        }
    }
}
