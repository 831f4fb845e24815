/*
 * Forwards the friends response unparsed, by posting a task that holds this callback and the
 * response to the game's view.
 */
package com.sellerex.titan;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/** The user's friends, handed to the engine on the game's view (FacebookFriendsTask). */
class NativeFacebookRequestFriendsCallback implements GraphRequest.Callback {
    @Override
    public void onCompleted(GraphResponse response) {
        GameApp.getInstance().runOnView(new FacebookFriendsTask(this, response));
    }
}
