// Stand-in for the support SDK's core (the kinds of conversation messages), which no registry
// serves: the ones the message classes in the build are made as.
package com.helpshift.conversation.message;

public enum MessageType {
    ADMIN_TEXT, ADMIN_BOT_CONTROL, ADMIN_TEXT_WITH_OPTION_INPUT, ADMIN_TEXT_WITH_TEXT_INPUT, ADMIN_ATTACHMENT,
    ADMIN_IMAGE_ATTACHMENT, USER_TEXT, USER_RESP_FOR_TEXT_INPUT, USER_RESP_FOR_OPTION_INPUT, SCREENSHOT,
    REQUESTED_SCREENSHOT
}
