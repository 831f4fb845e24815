/*
 * Passes the body of a Graph friends response to the native friends handler as a JSON string.
 */
package com.sellerex.titan;

import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookFriendsTask implements Runnable
{
    final NativeFacebookRequestFriendsCallback callback;
    final GraphResponse response;

    FacebookFriendsTask(NativeFacebookRequestFriendsCallback callback, GraphResponse response)
    {
        this.callback = callback;
        this.response = response;
    }

    public void run()
    {
        JSONObject jsonObject = response.getJSONObject();
        String json;
        if (jsonObject != null)
        {
            json = jsonObject.toString();
        }
        else
        {
            // When the response has no JSON body, an empty string is passed instead of null.
            json = "";
        }
        NativeFacebookManager.facebookFriends(json);
    }
}
