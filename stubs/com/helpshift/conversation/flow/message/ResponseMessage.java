// Stand-in for the support SDK's core (a message the user answers with a text of a given type, e.g.
// an attachment sent in reply to an agent's request), which no registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.user.UserProfile;

public interface ResponseMessage {
    void send(Conversation conversation, UserProfile userProfile, String text, String type);
}
