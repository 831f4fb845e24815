package com.helpshift.conversation.viewmodel;

import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer.ConversationSummary;

import java.util.List;

/**
 * Receives results from a {@link SuggestionEngine}
 */
public interface SuggestionListener {
    /**
     * Called with search suggestions.
     *
     * @param matches suggestions list
     */
    void onSuggestionsLoaded(final List<ConversationWithItems> matches);

    void onMessageUpdated(AdminTextWithOptionInputMessage conversationList, ConversationSummary message, boolean isUpdateFinished);

    void onNoResults();

    void onSearchStarted();

    void onSearchFinished();
}
