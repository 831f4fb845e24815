/*
 * Passes the description view's whole current text, as a String, to the fragment on every change;
 * the other arguments are ignored.
 */
package com.helpshift.support.conversationform;

/**
 * Forwards text changes of the description view
 */
class DescriptionTextWatcher extends BaseTextWatcher {

    final ConversationFormHolder holder;

    DescriptionTextWatcher(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        holder.fragment.onDescriptionChanged(input);
    }
}
