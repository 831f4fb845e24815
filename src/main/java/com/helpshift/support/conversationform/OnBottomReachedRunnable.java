/*
 * Posted by PaginationScrollListener to its Handler, so onBottomReached runs later rather than
 * inside the scroll event.
 */
package com.helpshift.support.conversationform;

class OnBottomReachedRunnable implements Runnable {

    final PaginationScrollListener scrollListener;

    OnBottomReachedRunnable(PaginationScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.callbacks.onBottomReached();
    }
}
