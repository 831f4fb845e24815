/*
 * Shows the changed text as a toast through the fragment's callbacks on every edit. Null text is
 * skipped, but the callbacks are not null-checked here.
 */
package com.helpshift.support.conversationform;

class QueryTextWatcher extends BaseTextWatcher {

    final SupportFragment fragment;

    QueryTextWatcher(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            fragment.callbacks.showToast(s.toString());
        }
    }
}
