/*
 * Does the ScrollView version of the keep-visible scroll, posted by
 * ViewExtensions.smoothScrollToKeepVisible. The offset it receives holds the part of the bottom
 * system inset that covers the scroll view.
 */
package app.async;

import android.view.View;
import android.widget.ScrollView;

import app.core.UiHelpersKt;

public final class ScrollViewSmoothScrollRunnable implements Runnable {
    private final ScrollView scrollView;
    private final View view;
    private final int offset;

    public ScrollViewSmoothScrollRunnable(ScrollView scrollView, View view, int offset) {
        this.scrollView = scrollView;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {

        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);

        // Bottom edge of the view; comparing against it makes sure the whole view ends up visible,
        // not just its top.
        int viewVerticalPosition = viewLocation[1] + view.getHeight();

        int[] scrollLocation = new int[2];
        scrollView.getLocationInWindow(scrollLocation);

        int scrollVerticalPosition = scrollLocation[1] + scrollView.getHeight()
                - scrollView.getPaddingBottom() - offset - (int) UiHelpersKt.dpToPx(4);

        // For example a view bottom at 600 against a limit of 542 scrolls by 58 pixels.
        if (viewVerticalPosition > scrollVerticalPosition) {
            scrollView.smoothScrollBy(0, viewVerticalPosition - scrollVerticalPosition);
        }
    }
}
