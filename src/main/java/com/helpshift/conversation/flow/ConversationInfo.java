/*
 * Exposes three getters: an enabled flag, a name and an id.
 */
package com.helpshift.conversation.flow;

public interface ConversationInfo {
    boolean isEnabled();

    String getName();

    String getId();
}
