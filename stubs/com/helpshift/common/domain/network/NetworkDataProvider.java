// Stand-in for the support SDK's core (the parameters that name the user a request is for), which
// no registry serves.
package com.helpshift.common.domain.network;

import com.helpshift.user.UserProfile;

import java.util.HashMap;

public class NetworkDataProvider {
    public static HashMap<String, String> getUserRequestData(UserProfile user) {
        HashMap<String, String> params = new HashMap<>();
        if (user.identifier != null) {
            params.put("uid", user.identifier);
        }
        if (user.email != null) {
            params.put("email", user.email);
        }
        if (user.name != null) {
            params.put("name", user.name);
        }
        if (user.profileId != null) {
            params.put("profile-id", user.profileId);
        }
        return params;
    }
}
