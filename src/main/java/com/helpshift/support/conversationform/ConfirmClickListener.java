package com.helpshift.support.conversationform;

import android.view.View;

/**
 * Click handler that confirms through the fragment's controller, passing null and true.
 */
class ConfirmClickListener implements View.OnClickListener {
    final SupportFragment fragment;

    ConfirmClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.controller.confirm(null, true);
    }
}
