/*
 * Turns a click into a retry request on the ParentActivity's callbacks, and does nothing while no
 * callbacks are attached.
 */
package com.helpshift.support.conversationform;

import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class InputClickListener implements View.OnClickListener {

    final ParentActivity fragment;

    InputClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callbacks != null) {
            fragment.callbacks.onRetry();
        }
    }
}
