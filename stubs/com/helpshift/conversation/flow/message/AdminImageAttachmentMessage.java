// Stand-in for the support SDK's core (an agent's image, downloaded from the screen), which no
// registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.conversation.viewmodel.ConversationView;

public interface AdminImageAttachmentMessage {
    void download(ConversationView listener);
}
