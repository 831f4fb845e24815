/*
 * Mirrors the description field's state into the form: after each change it brings the input text
 * in line with the field value, then picks the error message for the field's error kind. It is the
 * observer side of the loop that DescriptionTextWatcher starts.
 */
package com.helpshift.support.conversationform;

import com.helpshift.R;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.FieldObserver;

/**
 * Invoked on changing the description field
 */
class DescriptionValidationListener implements FieldObserver<BaseField<String>> {

    final ConversationFormHolder holder;

    DescriptionValidationListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(BaseField<String> descriptionField) {
        ConversationFormView conversationFormView = holder.form;

        String currentDescriptionText = descriptionField.getValue();

        // Only a text the box does not show is set, so the text watcher hands no echo of it back.
        if (!currentDescriptionText.equals(conversationFormView.descriptionInput.getText().toString())) {
            conversationFormView.descriptionInput.setText(currentDescriptionText);
            // setText leaves the cursor at the start, so it is moved after the last character; a
            // value of length 7 puts it at index 7.
            conversationFormView.descriptionInput.setSelection(conversationFormView.descriptionInput.getText().length());
        }

        ConversationFormView view = holder.form;
        // Three error kinds map to distinct messages; any other kind, or no error, clears the
        // layout's error.
        BaseField.FieldError descriptionError = descriptionField.getError();
        if(BaseField.FieldError.EMPTY.equals(descriptionError)) {
            ConversationFormView.setErrorText(view.descriptionLayout, view.getString(R.string.hs__conversation_detail_error));
        } else if(BaseField.FieldError.ONLY_SPECIAL_CHARACTERS.equals(descriptionError)) {
            ConversationFormView.setErrorText(view.descriptionLayout, view.getString(R.string.hs__invalid_description_error));
        } else if(BaseField.FieldError.LESS_THAN_MINIMUM_LENGTH.equals(descriptionError)) {
            ConversationFormView.setErrorText(view.descriptionLayout, view.getString(R.string.hs__description_invalid_length_error));
        } else {
            ConversationFormView.setErrorText(view.descriptionLayout, null);
        }
    }
}
