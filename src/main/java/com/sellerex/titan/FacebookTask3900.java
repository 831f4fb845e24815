/*
 * Passes the given string to the shared Facebook manager's linkStatistics. Does nothing when no
 * manager exists.
 */
package com.sellerex.titan;

final class FacebookTask3900 implements Runnable
{
    final String argument;

    FacebookTask3900(String argument)
    {
        this.argument = argument;
    }

    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.linkStatistics(argument);
        }
    }
}
