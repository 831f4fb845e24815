/*
 * Declares the two callbacks a conversation flow receives when it starts and stops.
 */
package com.helpshift.conversation.flow.listener;

public interface ConversationListener {
    void onStart();
    void onStop();
}
