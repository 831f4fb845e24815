/*
 * Calls the ParentActivity's onSheetHidden when a bottom sheet reaches STATE_HIDDEN; every other
 * state is ignored.
 */
package com.helpshift.support.conversationform;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class BottomSheetHiddenCallback extends BottomSheetBehavior.BottomSheetCallback {

    final ParentActivity fragment;

    BottomSheetHiddenCallback(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.onSheetHidden();
        }
    }

    /**
     * Slide progress is not needed to detect hiding, so this stays empty.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
