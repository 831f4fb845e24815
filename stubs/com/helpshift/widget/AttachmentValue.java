// Stand-in for the support SDK's core (the form's attachment as the view reads it), which no
// registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.model.Cursor2;

public interface AttachmentValue {
    Cursor2 getValue();

    Cursor2 getAttachment();

    String getFilePath();
}
