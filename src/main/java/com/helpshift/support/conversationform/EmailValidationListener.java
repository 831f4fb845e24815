/*
 * Brings the email input in line with the email field after each change, then shows or clears the
 * email error. For a required field it also swaps in the required hint. It pairs with
 * EmailTextWatcher, which feeds typed text the other way.
 */
package com.helpshift.support.conversationform;

import com.helpshift.R;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.FieldObserver;

/**
 * Invoked on changing the email field
 */
class EmailValidationListener implements FieldObserver<BaseField<String>> {

    final ConversationFormHolder holder;

    EmailValidationListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(BaseField<String> emailField) {
        ConversationFormView conversationFormView = holder.form;

        String emailText = emailField.getValue();
        // Only a text the box does not show is set, so the text watcher hands no echo of it back.
        if (!emailText.equals(conversationFormView.emailInput.getText().toString())) {
            conversationFormView.emailInput.setText(emailText);
            // Moves the cursor to the end of the text just set.
            conversationFormView.emailInput.setSelection(conversationFormView.emailInput.getText().length());
        }

        ConversationFormView view = holder.form;
        BaseField.FieldError emailError = emailField.getError();
        boolean isRequired = emailField.isRequired();
        // An invalid address and an empty value both show the same invalid-email message; any
        // other error kind, or none, clears it.
        if(BaseField.FieldError.INVALID_EMAIL.equals(emailError)) {
            ConversationFormView.setErrorText(view.emailLayout, view.getString(R.string.hs__invalid_email_error));
        } else if(BaseField.FieldError.EMPTY.equals(emailError)) {
            ConversationFormView.setErrorText(view.emailLayout, view.getString(R.string.hs__invalid_email_error));
        } else {
            ConversationFormView.setErrorText(view.emailLayout, null);
        }

        // The required hint is set only when the field reports it is required; this method sets no
        // other hint.
        if(isRequired) {
            view.emailInput.setHint(view.getString(R.string.hs__email_required_hint));
        }
    }
}
