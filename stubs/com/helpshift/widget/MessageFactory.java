// Stand-in for the support SDK's core (where the new-conversation form's fields take their first
// values from: the settings and the user's conversation controller; and the conversation screen's
// composer, status message and resolution question, from its conversation's state), which no
// registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.SpecialMessageType;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.sync.SyncStatus;

import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.inbox.ConversationController;

public class MessageFactory {
    public final AppSettings settings;
    public final ConversationController controller;

    public MessageFactory(AppSettings settings, ConversationController controller) {
        this.settings = settings;
        this.controller = controller;
    }

    /** Keeps the field's attachment as the user's draft attachment. */
    public void addField(AttachmentField field) {
        controller.userDataStore.setImageAttachment(controller.user.localId, field.getAttachment());
    }

    /** A screenshot may be attached unless the install keeps full privacy. */
    public boolean isAttachmentEnabled() {
        return !settings.getBoolean("fullPrivacy");
    }

    /** The user may reply while the conversation waits on the agent or the user rejected its resolution. */
    static boolean isOpen(Conversation conversation) {
        ConversationStatus state = conversation.state;
        return state == ConversationStatus.WAITING_FOR_AGENT || state == ConversationStatus.RESOLUTION_REJECTED
                || state == ConversationStatus.UNKNOWN;
    }

    public boolean isInputVisible(Conversation conversation) {
        return isOpen(conversation);
    }

    public static void applyComposerState2(ComposerState composer, Conversation conversation, boolean preissue) {
        composer.setEnabled(isOpen(conversation));
    }

    /** The resolution question shows while the agent asks whether the problem is solved. */
    public void populateProgress(BooleanField field, Conversation conversation) {
        field.setAndNotify(conversation.state == ConversationStatus.RESOLUTION_REQUESTED && settings.isResolutionPromptEnabled());
    }

    /** What shows in place of the composer for an ended conversation. */
    public void populateStatus(StatusMessage status, Conversation conversation, boolean preissue) {
        SpecialMessageType type = SpecialMessageType.NONE;
        switch (conversation.state) {
            case RESOLUTION_ACCEPTED:
                type = conversation.csatState == SyncStatus.NONE && settings.getBoolean("customerSatisfactionSurvey")
                        ? SpecialMessageType.CSAT_RATING : SpecialMessageType.START_NEW_CONVERSATION;
                break;
            case REJECTED:
                type = conversation.isRedacted ? SpecialMessageType.REDACTED_STATE : SpecialMessageType.REJECTED_MESSAGE;
                break;
            case ARCHIVED:
                type = SpecialMessageType.ARCHIVAL_MESSAGE;
                break;
            case AUTHOR_MISMATCH:
                type = SpecialMessageType.AUTHOR_MISMATCH;
                break;
            default:
                break;
        }
        status.setState(type);
    }
}
