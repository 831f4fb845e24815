// Stand-in for the support SDK's core (the options of the agent's last bot message, shown as their
// own row of pills or in a picker under that message), which no registry serves: it takes the
// message's option input and its type, keeps the message, and a skip sends the skip label.
package com.helpshift.conversation.message;

import com.helpshift.conversation.model.message.input.ConversationContainer;

public class OptionMessage extends AdminTextWithOptionInputMessage {
    /** What the picker shows over the options, and the text a skip sends (the skip label). */
    public static class Input {
        public final String title;
        public final String hint;
        public final String text;

        Input(String title, String hint, String text) {
            this.title = title;
            this.hint = hint;
            this.text = text;
        }
    }

    public final ConversationContainer summary;
    public final Input input;
    /** The agent's message the options are of, and its type. */
    public final ConversationMessage source;
    public final MessageType type;

    OptionMessage(ConversationMessage source, ConversationContainer options) {
        super(source.serverId, source.id, source.body, source.createdAt, source.origin, options.id, options.required,
                options.title, options.skipLabel, options.options, options.displayStyle);
        summary = optionInput;
        input = new Input(options.title, null, options.skipLabel);
        this.source = source;
        type = source.messageType;
        conversationLocalId = source.conversationLocalId;
        messageType = MessageType.OPTION_INPUT;
    }

    public OptionMessage(AdminTextWithOptionInputMessage source) {
        this(source, source.optionInput);
    }

    public OptionMessage(FaqListMessage source) {
        this(source, source.optionInput);
    }
}
