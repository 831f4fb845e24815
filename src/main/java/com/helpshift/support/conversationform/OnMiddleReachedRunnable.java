/*
 * Posted by PaginationScrollListener to its Handler, so onMiddleReached runs later rather than
 * inside the scroll event.
 */
package com.helpshift.support.conversationform;

class OnMiddleReachedRunnable implements Runnable {

    final PaginationScrollListener scrollListener;

    OnMiddleReachedRunnable(PaginationScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.callbacks.onMiddleReached();
    }
}
