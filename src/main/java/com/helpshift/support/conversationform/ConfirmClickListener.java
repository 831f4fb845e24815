/*
 * Click listener that calls the held activity's confirm with null and true on every tap, whichever
 * view was clicked.
 */
package com.helpshift.support.conversationform;

import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class ConfirmClickListener implements View.OnClickListener {
    final ParentActivity fragment;

    ConfirmClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.confirm(null, true);
    }
}
