/*
 * Passes the given string to the shared Facebook manager's readPermissionsFrom. Does nothing when
 * no manager exists.
 */
package com.sellerex.titan;

final class FacebookTask3800 implements Runnable
{
    final String argument;

    FacebookTask3800(String argument)
    {
        this.argument = argument;
    }

    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.readPermissionsFrom(argument);
        }
    }
}
