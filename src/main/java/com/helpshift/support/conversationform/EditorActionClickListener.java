package com.helpshift.support.conversationform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.helpshift.support.activities.ParentActivity;

/**
 * Lets the keyboard's send action trigger the same path as tapping the search button.
 */
class EditorActionClickListener implements TextView.OnEditorActionListener {

    final ParentActivity fragment;

    EditorActionClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // If "actionSend" button is pressed, treat it just like a click on the button
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.searchButton.performClick();
        }
        // Returns false even after handling send, so the editor still runs its default action
        // handling.
        return false;
    }
}
