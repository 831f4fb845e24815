/*
 * Relays each change of the observed boolean to the form, which passes it to the action listener
 * as the screenshot attachment state.
 */
package com.helpshift.support.conversationform;

import com.helpshift.widget.FieldObserver;
import com.helpshift.widget.ReadableField;

/**
 * Called when the status of the screenshot attachment action is modified
 */
class ScreenshotAttachmentListener implements FieldObserver<ReadableField<Boolean>> {

    final ConversationFormHolder holder;

    ScreenshotAttachmentListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(ReadableField<Boolean> booleanReadableField) {
        // Unboxed, so the field must hold a non-null value.
        boolean currentState = booleanReadableField.getValue();
        holder.form.setScreenshotAttachment(currentState);
    }
}
