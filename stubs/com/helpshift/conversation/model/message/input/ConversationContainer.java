// Stand-in for the support SDK's core (an admin message's option input: its id, whether an answer
// is required, its title, the label of its skip button, the options and how they show), which
// no registry serves.
package com.helpshift.conversation.model.message.input;

import java.util.List;

public class ConversationContainer {
    public final String id;
    public final boolean required;
    public final String title;
    public final String skipLabel;
    public final List<ConversationSummary> options;
    public final DisplayStyle displayStyle;

    public ConversationContainer(String id, boolean required, String title, String skipLabel,
                                 List<ConversationSummary> options, DisplayStyle displayStyle) {
        this.id = id;
        this.required = required;
        this.title = title;
        this.skipLabel = skipLabel;
        this.options = options;
        this.displayStyle = displayStyle;
    }

    /** One option: what it says and the text it sends. */
    public static class ConversationSummary {
        public final String subject;
        public final String text;

        public ConversationSummary(String subject, String text) {
            this.subject = subject;
            this.text = text;
        }
    }

    public enum DisplayStyle {
        PILL, PICKER
    }
}
