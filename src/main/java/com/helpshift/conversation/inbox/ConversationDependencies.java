package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;

/**
 * Plain holder for the platform, domain and user profile a conversation needs.
 */
public class ConversationDependencies {
    public UserProfile settings;
    public Domain api;
    public Platform user;


    public ConversationDependencies(Platform user, Domain api, UserProfile settings) {
        this.user = user;
        this.api = api;
        this.settings = settings;
    }
}
