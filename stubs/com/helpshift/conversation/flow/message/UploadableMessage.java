// Stand-in for the support SDK's core (a message with a file to upload), which no registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.user.UserProfile;

public interface UploadableMessage {
    boolean isUploadPending();

    void upload(Conversation conversation, UserProfile userProfile);
}
