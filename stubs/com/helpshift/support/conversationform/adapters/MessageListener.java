// Stand-in for the support SDK's screens (what the conversation's list hands its rows' actions to),
// which no registry serves, with the members MessagesAdapter calls.
package com.helpshift.support.conversationform.adapters;

import android.view.ContextMenu;

import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.message.ReviewRequestMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;

public interface MessageListener {
    void onPostbackClick(String optionId, ConversationMessage message);

    void populateContextMenu(ContextMenu menu, String data);

    /** A row's retry: the message is sent again. */
    void onItemClick(ConversationMessage message);

    void onRequestAttachment(ScreenshotRequestMessage requestMessage);

    void onAppReviewRequest(ReviewRequestMessage message);

    void onScreenshotClick(ScreenshotMessage message);

    void onAdminAttachmentGeneric(AdminAttachmentMessage message);

    void onAdminImageClick(AdminImageAttachmentMessage message);

    void onOptionSelected(OptionMessage message, ConversationContainer.ConversationSummary summary,
                          boolean isSelected);

    void onLinkClick(ConversationMessage message, String key, String data);

    void onHistoryRequested();

    /** The rating (stars) given in the conversation's footer, with the feedback. */
    void onTextAction(int rating, String feedback);

    /** The footer's button: start a new conversation. */
    void onRetryRequested();
}
