// Stand-in for the support SDK's core (an agent's attachment, as the message engine updates it once
// a reply to it was sent), which no registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.common.download.Platform;

public interface AdminAttachmentMessage {
    void updateState(Platform platform);
}
