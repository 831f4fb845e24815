/*
 * Sends every click straight to the SupportFragment's navigateToSearch; the listener keeps no
 * state of its own.
 */
package com.helpshift.support.conversationform;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {

    final SupportFragment fragment;

    NavigateClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateToSearch();
    }
}
