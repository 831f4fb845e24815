/*
 * Admin FAQ list message that also carries a pill-style option container built from its control
 * fields. It remembers which questions were read, keyed per message by "read_faq_" plus serverId
 * in the platform key-value store. The list is loaded on the first setDependencies call and capped
 * at 10 entries. markQuestionRead records the id when there is room and always delegates to the
 * parent.
 */
package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.ConversationInfo;
import com.helpshift.conversation.model.message.input.ConversationContainer;

import java.util.ArrayList;
import java.util.List;

public class FaqListMessage extends TitleKeyFunction {
    public ConversationContainer optionInput;
    /**
     * Null until setDependencies runs, and markQuestionRead dereferences it.
     */
    private ArrayList<String> readQuestions;
    public FaqListMessage(String serverId, String id, String body, long creationTime, String avatar,
                          List<TitleKeyFunction.Question> questionDMs, String controlId, boolean isRequired, String controlTitle, String actionButtonTitle,
                          List<ConversationContainer.ConversationSummary> messagesListItems) {
        super(serverId, id, body, creationTime, avatar, questionDMs, MessageType.FAQ_LIST_WITH_OPTION_INPUT);
        optionInput = new ConversationContainer(controlId, isRequired, controlTitle, actionButtonTitle,
                messagesListItems, ConversationContainer.DisplayStyle.PILL);
    }

    /**
     * Also sets the inherited showEscalationButton and searchPlaceholder fields, which the shorter
     * constructor leaves untouched.
     */
    public FaqListMessage(String serverId, String id, String body, long creationTime, String avatar,
                          List<TitleKeyFunction.Question> questionDMs, String controlId, boolean isRequired, String controlTitle, String actionButtonTitle,
                          List<ConversationContainer.ConversationSummary> messagesListItems, boolean showEscalationButton,
                          String searchPlaceholder) {
        super(serverId, id, body, creationTime, avatar, questionDMs, MessageType.FAQ_LIST_WITH_OPTION_INPUT);
        optionInput = new ConversationContainer(controlId, isRequired, controlTitle, actionButtonTitle,
                messagesListItems, ConversationContainer.DisplayStyle.PILL);
        this.showEscalationButton = showEscalationButton;
        this.searchPlaceholder = searchPlaceholder;
    }

    @Override
    public final void setDependencies(final Domain domain, final Platform platform) {
        super.setDependencies(domain, platform);
        // Loads only once; later calls keep the in-memory list rather than reloading it.
        if (readQuestions == null) {
            readQuestions = new ArrayList<>();
            Object readQuestionsObj = this.platform.getKeyValueStore().get("read_faq_" + serverId);
            // A stored ArrayList replaces the empty list; any other stored value, or none, leaves
            // the list empty.
            if (readQuestionsObj instanceof ArrayList) {
                readQuestions = (ArrayList) readQuestionsObj;
            }
        }
    }

    @Override
    public final void merge(ConversationMessage source) {
        super.merge(source);
        if (source instanceof FaqListMessage) {
            FaqListMessage faqListWithOptionInputMessage = (FaqListMessage) source;
            optionInput = faqListWithOptionInputMessage.optionInput;
        }
    }

    @Override
    public final void markQuestionRead(final ConversationInfo conversation, final UserProfile userProfile,
                                       final String refersId, final String faqId) {
        // Once 10 ids are stored, further reads are neither recorded nor saved. Ids are not
        // de-duplicated, so reading the same question twice uses two slots.
        if(readQuestions.size() < 10) {
            readQuestions.add(refersId);
            // The whole list is written back under this message's key on each addition.
            platform.getKeyValueStore().set("read_faq_" + serverId, readQuestions);
        }
        // Runs whether or not the id was recorded.
        super.markQuestionRead(conversation, userProfile, refersId, faqId);
    }
}
