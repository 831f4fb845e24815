/*
 * Adds an 80 dp bottom offset to the last adapter item of a RecyclerView, but only while the
 * activity's footer view is VISIBLE. Every other item, and every item when the footer is INVISIBLE
 * or GONE, keeps the offsets it was given.
 */
package com.helpshift.support.conversationform;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import com.helpshift.support.activities.ParentActivity;

class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {
    final ParentActivity fragment;
    BottomSpaceItemDecoration(ParentActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // Views that are being removed or are not yet bound report NO_POSITION and get no extra
        // space.
        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            // Despite its name, this holds the footer's visibility constant, which is compared
            // with View.VISIBLE.
            int accessibilityOff = fragment.footerView.getVisibility();
            if (accessibilityOff == View.VISIBLE) {
                int count = adapter.getItemCount();
                if (childPosition == count - 1) {
                    Resources r = parent.getContext().getResources();
                    // Converts 80 dp to pixels using the display density, e.g. 80 × 2.0 = 160 px
                    // at density 2.0; only the bottom edge of the rect changes.
                    float pxVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics());
                    outRect.set(outRect.left, outRect.top, outRect.right, (int) pxVal);
                }
            }
        }
    }
}
