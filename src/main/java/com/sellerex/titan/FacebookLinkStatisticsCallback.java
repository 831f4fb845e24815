/*
 * Reduces the response of a link statistics Graph request to whether its "data" array is
 * non-empty. It posts that flag to the view thread as a FacebookLinkStatisticsTask, which reads
 * the counts and request id through this object.
 */
package com.sellerex.titan;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;

class FacebookLinkStatisticsCallback implements GraphRequest.Callback
{
    final NativeFacebookRequestLinkStatisticsCallback callback;
    final int firstCount;
    final int secondCount;

    FacebookLinkStatisticsCallback(NativeFacebookRequestLinkStatisticsCallback callback, int firstCount, int secondCount)
    {
        this.callback = callback;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }

    public void onCompleted(GraphResponse response)
    {
        try
        {
            // If the body is null or has no "data" array, the exception is reported and no result
            // is posted.
            boolean hasData = response.getJSONObject().getJSONArray("data").length() > 0;
            GameApp.getInstance().runOnView(new FacebookLinkStatisticsTask(this, hasData));
        }
        catch (JSONException e)
        {
            GameApp.debuggerException(e);
        }
        catch (Exception e)
        {
            GameApp.debuggerException(e);
        }
    }
}
