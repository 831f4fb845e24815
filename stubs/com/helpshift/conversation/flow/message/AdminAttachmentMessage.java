// Stand-in for the support SDK's core (an agent's attachment as the message engine and the
// conversation view model handle it: its state updated once a reply to it was sent, its download
// started from the screen), which no registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.common.download.Platform;
import com.helpshift.conversation.viewmodel.ConversationView;

public interface AdminAttachmentMessage {
    void updateState(Platform platform);

    void download(ConversationView listener);
}
