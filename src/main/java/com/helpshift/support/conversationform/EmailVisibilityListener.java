/*
 * Shows or hides the username and email inputs together whenever the observed boolean changes.
 */
package com.helpshift.support.conversationform;

import android.view.View;

import com.helpshift.widget.FieldObserver;
import com.helpshift.widget.ReadableField;

/**
 * Invoked on changing the visibility of the Username, Email section
 */
class EmailVisibilityListener implements FieldObserver<ReadableField<Boolean>> {

    final ConversationFormHolder holder;

    EmailVisibilityListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(ReadableField<Boolean> isVisible) {
        // The Boolean is unboxed here, so the field must hold a non-null value.
        boolean visible = isVisible.getValue();

        ConversationFormView conversationFormView = holder.form;
        // Only the input widgets change visibility, not their layouts; GONE, unlike INVISIBLE,
        // also frees the space they take.
        if(visible) {
            conversationFormView.usernameInput.setVisibility(View.VISIBLE);
            conversationFormView.emailInput.setVisibility(View.VISIBLE);
        } else {
            conversationFormView.usernameInput.setVisibility(View.GONE);
            conversationFormView.emailInput.setVisibility(View.GONE);
        }
    }
}
