/*
 * Graph request callback whose onCompleted does nothing, so the response and any error it carries
 * are dropped.
 */
package com.sellerex.titan;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class FacebookNoOpCallback implements GraphRequest.Callback
{
    final NativeFacebookManager manager;

    FacebookNoOpCallback(NativeFacebookManager manager)
    {
        this.manager = manager;
    }

    public void onCompleted(GraphResponse response)
    {
    }
}
