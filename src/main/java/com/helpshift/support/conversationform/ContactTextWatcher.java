/*
 * Passes the contact view's whole current text, as a String, to the fragment on every change; the
 * start, before and count arguments are ignored.
 */
package com.helpshift.support.conversationform;

/**
 * Forwards text changes of the contact view
 */
class ContactTextWatcher extends BaseTextWatcher {

    final ConversationFormHolder holder;

    ContactTextWatcher(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        holder.fragment.onContactChanged(input);
    }
}
