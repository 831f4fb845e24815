/*
 * Runnable that submits one Graph API request as an asynchronous batch.
 */
package com.sellerex.titan;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;

class FacebookBatchRequestTask implements Runnable
{
    final NativeFacebookManager manager;
    final GraphRequest request;

    FacebookBatchRequestTask(NativeFacebookManager manager, GraphRequest request)
    {
        this.manager = manager;
        this.request = request;
    }

    public void run()
    {
        // Only FacebookException and IllegalStateException are caught and reported through
        // GameApp.debuggerException; any other exception reaches the thread running this task.
        try
        {
            GraphRequest.executeBatchAsync(request);
        }
        catch (FacebookException e)
        {
            GameApp.debuggerException(e);
        }
        catch (IllegalStateException e)
        {
            GameApp.debuggerException(e);
        }
    }
}
