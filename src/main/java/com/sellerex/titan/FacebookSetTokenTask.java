/*
 * Sets the shared Facebook manager's actionArgument to the given string, then runs action 3. Does
 * nothing when no manager exists.
 */
package com.sellerex.titan;

final class FacebookSetTokenTask implements Runnable
{
    final String value;

    FacebookSetTokenTask(String value)
    {
        this.value = value;
    }

    public final void run()
    {
        if (NativeFacebookManager.instance != null)
        {
            NativeFacebookManager.instance.actionArgument = value;
            NativeFacebookManager.instance.performAction(3);
        }
    }
}
