/*
 * Forwards a Graph API response as JSON text to a task run on the game view, using an empty string
 * when the response has no JSON body; responses with an error are dropped.
 */
package com.sellerex.titan;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class NativeFacebookRequestFriendInfoCallback implements GraphRequest.Callback {
    private final GameApp app;

    public NativeFacebookRequestFriendInfoCallback(GameApp app) {
        this.app = app;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        String responseString = "";
        if (response.getJSONObject() != null) {
            responseString = response.getJSONObject().toString();
        }

        if (response.getError() == null) {
            app.runOnView(new FacebookUserInfoTask(this, responseString));
        }
    }
}
