/*
 * Shows the form's progress bar while the observed boolean is true and removes it otherwise.
 */
package com.helpshift.support.conversationform;

import android.view.View;

import com.helpshift.widget.FieldObserver;
import com.helpshift.widget.ReadableField;

/**
 * Invoked on changing the visibility of the progress bar
 */
class ProgressVisibilityListener implements FieldObserver<ReadableField<Boolean>> {

    final ConversationFormHolder holder;

    ProgressVisibilityListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(ReadableField<Boolean> booleanReadableField) {
        // Unboxing the Boolean requires the field to hold a non-null value.
        boolean currentState = booleanReadableField.getValue();

        ConversationFormView conversationFormView = holder.form;
        if(currentState) {
            conversationFormView.progressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the bar takes no space while hidden.
            conversationFormView.progressBar.setVisibility(View.GONE);
        }

    }
}
