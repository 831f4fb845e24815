/*
 * Empties the SupportFragment's search field and hides the clear button, since there is nothing
 * left to clear.
 */
package com.helpshift.support.conversationform;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final SupportFragment fragment;

    ClearTextClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEditText.setText("");
        fragment.clearTextButton.setVisibility(View.GONE);
    }
}
