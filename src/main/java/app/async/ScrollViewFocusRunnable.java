/*
 * Scrolls a plain ScrollView down so that the focused view's bottom sits above the visible bottom
 * edge. It is the ScrollView counterpart of NestedScrollViewFocusRunnable, posted by
 * ViewExtensions.scrollFocusedIntoView.
 */
package app.async;

import android.view.View;
import android.widget.ScrollView;

import app.core.UiHelpersKt;

public final class ScrollViewFocusRunnable implements Runnable {
    private final View view;
    private final ScrollView scrollView;
    private final int offset;

    public ScrollViewFocusRunnable(View view, ScrollView scrollView, int offset) {
        this.view = view;
        this.scrollView = scrollView;
        this.offset = offset;
    }

    @Override
    public void run() {

        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);

        int viewVerticalPosition = viewLocation[1] + view.getHeight();

        int[] scrollLocation = new int[2];
        scrollView.getLocationInWindow(scrollLocation);

        // Limit example: top 100 + height 500 - padding 20 - offset 30 - 8px margin = 542 in
        // window coordinates.
        int scrollVerticalPosition = scrollLocation[1] + scrollView.getHeight()
                - scrollView.getPaddingBottom() - offset - (int) UiHelpersKt.dpToPx(4);

        // Only scrolls down, and only by the part that is hidden; a view that already ends above
        // the limit causes no scroll.
        if (viewVerticalPosition > scrollVerticalPosition) {
            scrollView.smoothScrollBy(0, viewVerticalPosition - scrollVerticalPosition);
        }
    }
}
