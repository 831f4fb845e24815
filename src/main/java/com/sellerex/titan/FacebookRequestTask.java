/*
 * Runnable that submits one Graph API request asynchronously.
 */
package com.sellerex.titan;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;

class FacebookRequestTask implements Runnable
{
    final NativeFacebookManager manager;
    final GraphRequest request;

    FacebookRequestTask(NativeFacebookManager manager, GraphRequest request)
    {
        this.manager = manager;
        this.request = request;
    }

    public void run()
    {
        // Every exception is reported through GameApp.debuggerException; the two specific catches
        // do the same thing as the general one.
        try
        {
            request.executeAsync();
        }
        catch (FacebookException e)
        {
            GameApp.debuggerException(e);
        }
        catch (IllegalStateException e)
        {
            GameApp.debuggerException(e);
        }
        catch (Exception e)
        {
            GameApp.debuggerException(e);
        }
    }
}
