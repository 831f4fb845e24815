/*
 * Declares what a conversation screen must handle: showing a conversation, loading and error
 * states, toasts, option selections and the title, plus retry, reopen and close actions. It also
 * inherits every MessageListener event.
 */
package com.helpshift.support.conversationform;

import com.helpshift.conversation.viewmodel.ConversationWithItems;
import com.helpshift.support.conversationform.adapters.MessageListener;

import java.util.Map;

public interface ConversationCallbacks extends MessageListener {
    void showConversation(ConversationWithItems conversation,
                          boolean isOnBottom);

    void showLoading();

    void showError(int failReason);

    void showToast(String message);

    void onRetry();

    void onReopen();

    void onClose();

    void updateSelections(Map<String, Boolean> selectionMap);

    void setTitle(CharSequence title);
}
