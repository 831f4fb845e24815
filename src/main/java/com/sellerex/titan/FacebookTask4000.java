/*
 * Passes the given string to the shared Facebook manager's deleteRequest. Does nothing when no
 * manager exists.
 */
package com.sellerex.titan;

final class FacebookTask4000 implements Runnable
{
    final String argument;

    FacebookTask4000(String argument)
    {
        this.argument = argument;
    }

    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.deleteRequest(argument);
        }
    }
}
