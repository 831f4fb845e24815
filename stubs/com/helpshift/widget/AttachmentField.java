// Stand-in for the support SDK's core (the form's screenshot attachment: a file at the cursor's
// path), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.model.ImageAttachment;

public class AttachmentField extends BaseField<ImageAttachment> implements AttachmentValue {
    volatile boolean enabled = true;

    public void setAttachment(ImageAttachment attachment) {
        setValue(attachment);
    }

    @Override
    public ImageAttachment getAttachment() {
        return value;
    }

    @Override
    public String getFilePath() {
        return value == null ? null : value.cursor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyObservers();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
