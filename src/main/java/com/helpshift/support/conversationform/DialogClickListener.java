/*
 * Click listener that builds a new dialog from the activity and shows it on each tap.
 */
package com.helpshift.support.conversationform;

import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class DialogClickListener implements View.OnClickListener {
    final ParentActivity fragment;

    DialogClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.createDialog().show();
    }
}
