/*
 * Operations a conversation screen provides: showing dialogs, notifications, confirmations and
 * message lists, toggling loading, scrolling, hiding the keyboard, updating the title and closing.
 * As a ListObserver of ConversationMessage it also receives changes to a message list.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.util.ListObserver;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;

import java.util.List;

/**
 * The conversation page view.
 */
public interface ConversationView extends ListObserver<ConversationMessage> {

    void showDialog(ConversationStatus status);

    void showNotification(String title, String message);

    void showMessages(List<Conversation> conversationList, boolean scrollToIndex);

    void setLoading(boolean loading);

    void showConfirm(String title, String message);

    boolean isVisible();

    void scrollToBottom();

    void refreshMessages();

    void showEmptyView();

    void scrollToTop();

    void hideKeyboard();

    void updateTitle();

    void closeScreen();
}
