package com.helpshift.support.conversationform;

import android.view.View;

/**
 * Click handler that hands the tap to the fragment's controller as an action.
 */
class ActionClickListener implements View.OnClickListener {
    final SupportFragment fragment;

    ActionClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.controller.performAction();
    }
}
