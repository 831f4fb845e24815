/*
 * Hands the current user's profile JSON and access token to the native logged-in handler.
 * FacebookWhoAmICallback posts it to the view thread.
 */
package com.sellerex.titan;

class FacebookLoggedTask implements Runnable
{
    final FacebookWhoAmICallback parent;
    final String json;
    final String token;

    FacebookLoggedTask(FacebookWhoAmICallback parent, String json, String token)
    {
        this.parent = parent;
        this.json = json;
        this.token = token;
    }

    public void run()
    {
        NativeFacebookManager.facebookLogged(json, token);
    }
}
