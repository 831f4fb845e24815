/*
 * Turns a who-am-I Graph response into a logged-in event. It posts the JSON body and the current
 * token to the view thread as a FacebookLoggedTask.
 */
package com.sellerex.titan;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookWhoAmICallback implements GraphRequest.Callback
{
    final NativeFacebookRequestWhoAmI request;

    FacebookWhoAmICallback(NativeFacebookRequestWhoAmI request)
    {
        this.request = request;
    }

    public void onCompleted(GraphResponse response)
    {
        JSONObject jsonObject = response.getJSONObject();
        // Nothing is posted when the response has no JSON body, or when there is no current,
        // unexpired access token.
        if (jsonObject != null)
        {
            String json = jsonObject.toString();
            if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired())
            {
                String token = AccessToken.getCurrentAccessToken().getToken();
                // A null token string is sent as an empty string.
                if (token == null)
                {
                    token = "";
                }
                request.app.runOnView(new FacebookLoggedTask(this, json, token));
            }
        }
    }
}
