/*
 * Mirrors the username field's state into the form after each change. It first brings the input
 * text in line with the field value, then shows or clears the username error. The typed text
 * arrives through the fragment and returns here as a field change.
 */
package com.helpshift.support.conversationform;

import com.helpshift.R;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.FieldObserver;

/**
 * Invoked on changing the username field
 */
class UsernameValidationListener implements FieldObserver<BaseField<String>> {

    final ConversationFormHolder holder;

    UsernameValidationListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(BaseField<String> usernameField) {
        ConversationFormView conversationFormView = holder.form;

        String usernameText = usernameField.getValue();
        // Only a text the box does not show is set, so the text watcher hands no echo of it back.
        if (!usernameText.equals(conversationFormView.usernameInput.getText().toString())) {
            conversationFormView.usernameInput.setText(usernameText);
            // setText leaves the cursor at the start, so it is moved after the last character.
            conversationFormView.usernameInput.setSelection(conversationFormView.usernameInput.getText().length());
        }

        ConversationFormView view = holder.form;
        BaseField.FieldError emailError = usernameField.getError();
        // An empty name and a name of only special characters both show the same blank-name
        // message; any other error kind, or none, clears it.
        if(BaseField.FieldError.EMPTY.equals(emailError)) {
            ConversationFormView.setErrorText(view.usernameLayout, view.getString(R.string.hs__username_blank_error));
        } else if(BaseField.FieldError.ONLY_SPECIAL_CHARACTERS.equals(emailError)) {
            ConversationFormView.setErrorText(view.usernameLayout, view.getString(R.string.hs__username_blank_error));
        } else {
            ConversationFormView.setErrorText(view.usernameLayout, null);
        }
    }
}
