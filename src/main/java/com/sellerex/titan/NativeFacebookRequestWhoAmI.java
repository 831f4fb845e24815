/*
 * Builds, without running, the "me" Graph request for a given token, with the id and name fields.
 * The caller executes it, and FacebookWhoAmICallback receives this object.
 */
package com.sellerex.titan;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

/**
 * Who is logged in: the user's Graph "me", which FacebookWhoAmICallback hands the engine with the
 * token (facebookLogged).
 */
class NativeFacebookRequestWhoAmI {
    final GameApp app;

    NativeFacebookRequestWhoAmI(GameApp app) {
        this.app = app;
    }

    /**
     * The token is passed in rather than read here; performAction passes the current one.
     */
    GraphRequest request(AccessToken token) {
        return new GraphRequest(token, "me", NativeFacebookManager.fields("id,name"), HttpMethod.GET,
                new FacebookWhoAmICallback(this));
    }
}
