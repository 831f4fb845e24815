/*
 * Fills, at class load, a table indexed by MessageType ordinal: 1 for admin image attachments, 2
 * for admin attachments, 0 for every other type.
 */
package com.helpshift.conversation.flow;

import com.helpshift.conversation.message.MessageType;

// Maps message types to the case numbers of a switch over them.
public class AttachmentTypeSwitch {
    public static final int[] $SwitchMap$com$helpshift$conversation$flow$message$MessageType = new int[MessageType.values().length];

    static {
        // A constant missing from the loaded enum is caught and leaves its slot at 0.
        try {
            $SwitchMap$com$helpshift$conversation$flow$message$MessageType[MessageType.ADMIN_IMAGE_ATTACHMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$message$MessageType[MessageType.ADMIN_ATTACHMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
