// Stand-in for the support SDK's core (the form's screenshot attachment: a file at the cursor's
// path), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.model.Cursor2;

public class AttachmentField extends BaseField<Cursor2> implements AttachmentValue {
    volatile boolean enabled = true;

    public void setAttachment(Cursor2 attachment) {
        setValue(attachment);
    }

    @Override
    public Cursor2 getAttachment() {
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
