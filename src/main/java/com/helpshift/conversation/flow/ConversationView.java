package com.helpshift.conversation.flow;

import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.conversation.viewmodel.ConversationWithItems;

import java.util.List;
import java.util.Map;

/**
 * UI callbacks used by presenters. Positions and counts are list indexes and item counts, and each
 * show call pairs with a matching hide, remove or enable call.
 */
public interface ConversationView {

    void showItem(final int position);

    /**
     * Shows count items starting at position.
     */
    void showRange(final int position, final int count);

    void showAttachment(final ConversationContainer controller);

    void showText(final String body);

    void showTextAndLabel(final String text, final String buttonText);

    void showMessages(final List<ConversationMessage> messages);

    /**
     * hideFollowupCSAT suppresses the follow-up satisfaction prompt while the options are shown.
     */
    void showOptions(final List<ConversationWithItems> options, final String message,
                     final boolean hideFollowupCSAT, final String confirmationText);

    void showCheckboxes(final Map<String, Boolean> checkboxPairs);

    void setEnabled(final boolean enabled);

    void refresh();

    void showSuggestions(final List<ConversationWithItems> suggestions);

    void showError(final String message);

    void showErrorDetail(final String message, final String detail);

    void removeItem(final int position);

    void scrollToEnd();

    void showKeyboard();

    void hideKeyboard();

    void showProgress();

    void hideProgress();

    void showRetry();

    void hideRetry();

    void scrollToTop();

    String getTitle();

    /**
     * Redraws itemCount items starting at positionStart: the message list's tasks report rows that
     * changed through it.
     */
    void removeRange(int positionStart, int itemCount);

    void showEmptyState();

    void hideEmptyState();

    void disableInput();

    void enableInput();

    /** The reply typed and not sent. */
    String getDraft();

    /** Puts text in the composer. */
    void setText(String text);

    void onReplySkipped();

    void refreshView();

    void setLoading(boolean loading);

    void startLoading();

    void showEmptyView();

    /** Shows the error of the given kind: 1 no connection, 2 a failed load. */
    void showError(int kind);

    /** The option picker: its options, title, hint and skip text. */
    void showDetails(List<ConversationWithItems> options, String title, String hint, String skipText);

    void updateBanner();

    void updateTitle();

    void resetRating();

    void closeScreen();
}
