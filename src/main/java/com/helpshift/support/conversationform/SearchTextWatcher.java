/*
 * Copies each edit of the search text into the screen title through the fragment's callbacks, and
 * skips the update while no callbacks are attached.
 */
package com.helpshift.support.conversationform;

class SearchTextWatcher extends BaseTextWatcher {

    final SupportFragment fragment;

    SearchTextWatcher(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.callbacks != null) {
            fragment.callbacks.setTitle(s);
        }
    }
}
