// Stand-in for the support SDK's core (the message the conversation screen shows in place of the composer, as the view reads it), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.message.SpecialMessageType;

public interface MessageField extends ReadableField<SpecialMessageType> {
}
