/*
 * Collapses the ParentActivity's bottom sheet and then hides the soft keyboard, so one tap closes
 * both the sheet and any open input.
 */
package com.helpshift.support.conversationform;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class CollapseClickListener implements View.OnClickListener {

    final ParentActivity fragment;

    CollapseClickListener(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        fragment.hideKeyboard();
    }
}
