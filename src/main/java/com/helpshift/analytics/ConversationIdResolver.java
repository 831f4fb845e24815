/*
 * Turns a user's identifier into the id sent with analytics batches by way of the platform's user
 * id converter; anonymous users and users with an empty identifier yield null.
 */
package com.helpshift.analytics;

import com.helpshift.user.UserProfile;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.download.Platform;

public class ConversationIdResolver {

    private Platform platformProvider;

    public ConversationIdResolver(Platform platform) {
        platformProvider = platform;
    }

    public final String resolveId(UserProfile user) {
        if (user.anonymous) {
            return null;
        }

        if (CommonUtils.isEmpty(user.identifier)) {
            return null;
        }

        return platformProvider.getUserIdConverter().convert(user.identifier);
    }
}
