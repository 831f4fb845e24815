/*
 * Task posted by SubmitTracker.onAppForeground that calls the listener's onStop, and does nothing
 * if detachListener has already cleared the listener.
 */
package com.helpshift.conversation.submit;

import com.helpshift.common.domain.Task;

/**
 * Tells the listener to stop.
 */
class FailureNotifier extends Task {

    final SubmitTracker tracker;

    FailureNotifier(final SubmitTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        if (tracker.listener != null) {
            tracker.listener.onStop();
        }
    }
}
