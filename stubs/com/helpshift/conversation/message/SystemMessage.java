// Stand-in for the support SDK's core (the date marker the message list puts before a block of
// messages, shown as its day), which no registry serves; an opening marker starts the conversation.
package com.helpshift.conversation.message;

import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.message.SeparatorMessage;

import java.text.DateFormat;
import java.util.Date;

public class SystemMessage extends SeparatorMessage {
    public final boolean isOpening;

    public SystemMessage(String dateText, long createdAt, boolean isOpening) {
        super(dateText, createdAt);
        this.isOpening = isOpening;
    }

    /** The day it marks, as its row shows it. */
    public String getBodyText() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(DateFormatter.getTimestamp(body)));
    }
}
