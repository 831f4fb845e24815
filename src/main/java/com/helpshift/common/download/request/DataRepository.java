/*
 * Declares a set of lookups, each taking one string input and returning a single conversation,
 * message, state, metadata, analytics or notification model object. The interface fixes only these
 * input and result types. How the string is read and where the data comes from are left to
 * implementations.
 */
package com.helpshift.common.download.request;

import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.core.message.AnswerMessage;
import com.helpshift.conversation.message.ConfirmationAcceptedMessage;
import com.helpshift.conversation.message.ConfirmationRejectedMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.FollowupAcceptedMessage;
import com.helpshift.conversation.core.message.MessageListAdapter;
import com.helpshift.conversation.message.OptionInputResponse;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.core.message.ProfileMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.model.ConversationState;
import com.helpshift.conversation.model.MessageBatch;
import com.helpshift.conversation.model.SyncToken;
import com.helpshift.metadata.model.Metadata;
import com.helpshift.notification.Notification;
import com.helpshift.tracking.model.AnalyticsData;

public interface DataRepository {
    /**
     * Every method has a distinct return type, so a caller chooses the method by the model type it
     * needs. The input string alone does not select it.
     */
    OutboundMessage getUserData(String deviceDataString);
    /**
     * The only method with a second argument: a boolean flag passed along with the string.
     */
    ConversationMessage getFaqs(String s, boolean isMessage);
    OptionInputResponse getSection(String sectionInput);
    ScreenshotMessage getIssue(String conversationInput);
    AnswerMessage getAnswer(String faqInput);
    ConfirmationRejectedMessage getMessage(String messageInput);
    ConfirmationAcceptedMessage getAttachment(String attachmentInput);
    ConversationState getConversation(String conversationInput);
    MessageBatch getPreference(String notificationsOptionsInput);
    ProfileMessage getProfile(String profileInput);
    FollowupAcceptedMessage getFeedback(String messageInput);
    Metadata getMetadata(String serializedData);
    SyncToken getSearchIndex(String notificationsConfigInput);
    MessageListAdapter getEvent(String eventInput);
    AnalyticsData getAnalytics(String analyticsInput);
    Conversation getCampaign(String campaignInput);
    Notification getNotification(String notificationInput);
}
