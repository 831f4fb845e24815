/*
 * Posted by PaginationScrollListener to its Handler, so onTopReached runs later rather than inside
 * the scroll event.
 */
package com.helpshift.support.conversationform;

class OnTopReachedRunnable implements Runnable {

    final PaginationScrollListener scrollListener;

    OnTopReachedRunnable(PaginationScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.callbacks.onTopReached();
    }
}
