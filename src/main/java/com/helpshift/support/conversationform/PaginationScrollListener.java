package com.helpshift.support.conversationform;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports whether the list is at its top, its bottom or in between, posting each report through
 * the handler rather than calling back during the scroll pass.
 */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {

    // set once a scroll has been handled; reset whenever the scroll state changes
    private boolean scrolling = false;
    final ScrollCallbacks callbacks;
    private final Handler handler;

    /**
     * The handler decides which thread the callbacks run on; it is normally bound to the main
     * looper.
     */
    public PaginationScrollListener(Handler handler, ScrollCallbacks callbacks) {
        this.handler = handler;
        this.callbacks = callbacks;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // reset the scrolling flag on every state change, and check the scroll position when idle
        scrolling = false;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkScrollPosition(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // check the position once per scroll, or whenever the list is idle
        if (!scrolling || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = true;
            checkScrollPosition(recyclerView);
        }
    }

    private void checkScrollPosition(RecyclerView recyclerView) {
        // Starts as true so that a list with no layout manager or no children counts as being at
        // the end.
        boolean isAtEnd = true;
        RecyclerView.LayoutManager layoutManager =  recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int scrollRange = layoutManager.getItemCount();
            // The last attached child approximates the last visible item; child count is not an
            // adapter position.
            int lastComplete = layoutManager.getChildCount();
            if (lastComplete > 0) {
                View lastChild = layoutManager.getChildAt(lastComplete - 1);
                if (lastChild != null) {
                    // At the end when the last child's adapter position is the final item: with 20
                    // items, position 19 gives 19 + 1 == 20. A position of -1 also counts as the
                    // end.
                    isAtEnd = layoutManager.getPosition(lastChild) == -1 || scrollRange == layoutManager.getPosition(lastChild) + 1;
                }
            }
        }

        // canScrollVertically(-1) is false when no further upward scroll is possible, including a
        // list too short to scroll.
        if (!recyclerView.canScrollVertically(-1)) {
            // we are at the top of the list
            handler.post(new OnTopReachedRunnable(this));
        }

        // Top and bottom can both be reported in one check when the whole list fits on screen.
        if (isAtEnd) {
            // we are at the end of the list
            handler.post(new OnBottomReachedRunnable(this));
        }

        // Bottom and middle are mutually exclusive, so exactly one of them is posted per check.
        if (!isAtEnd) {
            // we aren't at the end of the list
            handler.post(new OnMiddleReachedRunnable(this));
        }
    }

    public interface ScrollCallbacks {
        void onTopReached();

        void onBottomReached();

        void onMiddleReached();
    }
}
