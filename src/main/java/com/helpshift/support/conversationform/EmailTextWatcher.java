/*
 * Passes the email view's whole current text, as a String, to the fragment on every change; the
 * other arguments are ignored.
 */
package com.helpshift.support.conversationform;

/**
 * Forwards text changes of the email view
 */
class EmailTextWatcher extends BaseTextWatcher {

    final ConversationFormHolder holder;

    EmailTextWatcher(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        holder.fragment.onEmailChanged(input);
    }
}
