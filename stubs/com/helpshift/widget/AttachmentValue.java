// Stand-in for the support SDK's core (the form's attachment as the view reads it), which no
// registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.model.ImageAttachment;

public interface AttachmentValue {
    ImageAttachment getValue();

    ImageAttachment getAttachment();

    String getFilePath();
}
