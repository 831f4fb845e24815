// Stand-in for the support SDK's core (a user's reply that refers to an agent's attachment), which
// no registry serves.
package com.helpshift.conversation.flow.message;

public interface AttachmentResponseMessage {
    String getRefersMessageId();
}
