/*
 * Groups the platform, domain and user profile that a conversation works with into one object. The
 * constructor sets all three, but the fields are public and not final, so any holder can replace
 * them later.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;

public class ConversationDependencies {
    public UserProfile userProfile;
    public Domain domain;
    public Platform platform;


    public ConversationDependencies(Platform platform, Domain domain, UserProfile userProfile) {
        this.platform = platform;
        this.domain = domain;
        this.userProfile = userProfile;
    }
}
