/*
 * Click listener that calls the held activity's performAction on every tap, whichever view was
 * clicked.
 */
package com.helpshift.support.conversationform;

import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class ActionClickListener implements View.OnClickListener {
    final ParentActivity fragment;

    ActionClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.performAction();
    }
}
