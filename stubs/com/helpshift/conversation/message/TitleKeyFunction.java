// Stand-in for the support SDK's core (the base of an agent's FAQ-list message: the FAQs it
// suggests, and which of them the user read), which no registry serves.
package com.helpshift.conversation.message;

import com.helpshift.conversation.flow.ConversationInfo;
import com.helpshift.user.UserProfile;

import java.util.List;

public abstract class TitleKeyFunction extends AdminTextMessage {
    /** One FAQ the agent suggests. */
    public static class Question {
        public final String title;
        public final String publishId;
        public final String language;

        public Question(String title, String publishId, String language) {
            this.title = title;
            this.publishId = publishId;
            this.language = language;
        }
    }

    public final List<Question> questions;
    public boolean showEscalationButton;
    public String searchPlaceholder;
    public String lastReadFaqId;

    protected TitleKeyFunction(String serverId, String id, String body, long creationTime, String avatar,
                               List<Question> questions, MessageType type) {
        super(serverId, id, body, creationTime, avatar, type);
        this.questions = questions;
    }

    /** Records the FAQ the user opened from it. */
    public void markQuestionRead(ConversationInfo conversation, UserProfile userProfile, String refersId, String faqId) {
        lastReadFaqId = faqId;
    }
}
