/*
 * Click listener that sets the activity's bottom sheet behavior to state 3 on each tap, whichever
 * view was clicked.
 */
package com.helpshift.support.conversationform;

import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class StateClickListener implements View.OnClickListener {
    final ParentActivity fragment;

    StateClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.bottomSheetBehavior.setState(3);
    }
}
