// Stand-in for the support SDK's core (the state of the conversation list's footer, as the view reads it), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.message.FooterState;

public interface FooterField extends ReadableField<FooterState> {
}
