// Stand-in for the support SDK's core (where a screenshot picked for a new conversation is kept
// until it is sent), which no registry serves: the file stays at its path, marked pending.
package com.helpshift.common.domain;

import com.helpshift.conversation.model.ImageAttachment;

public class ConversationStore {
    public static void save(ImageAttachment attachment) {
        attachment.pending = true;
    }
}
