package com.helpshift.support.conversationform;

import android.view.View;

/**
 * Builds a new dialog from the fragment on every tap and shows it.
 */
class DialogClickListener implements View.OnClickListener {
    final SupportFragment fragment;

    DialogClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.createDialog().show();
    }
}
