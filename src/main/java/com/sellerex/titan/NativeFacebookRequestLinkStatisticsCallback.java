/*
 * First step of the link statistics. It reads the comment and share counts, then asks about the
 * link's like, and both counts go on inside the second request's callback.
 */
package com.sellerex.titan;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

/**
 * A link's share counts (its comment and share counts); then asks whether the user likes the link
 * (FacebookLinkStatisticsCallback), which hands the engine both under the request's id, the link.
 */
class NativeFacebookRequestLinkStatisticsCallback implements GraphRequest.Callback {
    /**
     * The link's URL as passed by linkStatistics. It is the "object" of the likes query and the id
     * the engine gets back.
     */
    final String requestId;

    NativeFacebookRequestLinkStatisticsCallback(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            // A missing body or "share" object throws and is only reported, as the second step does.
            JSONObject share = response.getJSONObject().getJSONObject("share");
            Bundle parameters = new Bundle();
            parameters.putString("object", requestId);
            // Runs directly with executeAsync, not through the manager's request task, so the
            // second step doesn't wait for the game's view.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "me/og.likes", parameters, HttpMethod.GET,
                    new FacebookLinkStatisticsCallback(this, share.getInt("comment_count"), share.getInt("share_count")))
                    .executeAsync();
        } catch (Exception e) {
            GameApp.debuggerException(e);
        }
    }
}
