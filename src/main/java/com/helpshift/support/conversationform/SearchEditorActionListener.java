/*
 * Hides the SupportFragment's keyboard when the search key on the soft keyboard is pressed; every
 * other editor action is left alone.
 */
package com.helpshift.support.conversationform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SupportFragment fragment;

    SearchEditorActionListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the search action as consumed; any other action returns false and
        // gets the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.hideKeyboard();
            return true;
        }
        return false;
    }
}
