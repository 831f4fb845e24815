package com.helpshift.support.conversationform;

import android.view.View;

/**
 * Click handler that moves the owning fragment's state controller to state 3.
 */
class StateClickListener implements View.OnClickListener {
    final SupportFragment fragment;

    StateClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.stateController.setState(3);
    }
}
