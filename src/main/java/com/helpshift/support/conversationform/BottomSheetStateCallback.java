/*
 * Keeps the ParentActivity's search overlay in step with its bottom sheet. Settled states switch
 * the overlay directly, and while the sheet is settling the slide offset decides the direction, so
 * the overlay can change before the sheet stops.
 */
package com.helpshift.support.conversationform;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    final ParentActivity fragment;

    BottomSheetStateCallback(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Collapsed hides the overlay and expanded shows it; dragging, settling and hidden states
        // leave it unchanged here.
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            fragment.hideSearchOverlay();
        } else if (BottomSheetBehavior.STATE_EXPANDED == newState) {
            fragment.showSearchOverlay();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // while settling, treat a slide past the halfway point as expanded and anything else as collapsed
        if (slideOffset > 0.5 && fragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
            fragment.showSearchOverlay();
        } else if (fragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
            fragment.hideSearchOverlay();
        }
    }
}
