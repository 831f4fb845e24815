/*
 * Task posted by SubmitTracker.markDone that, when run, clears the tracker's pending and retry
 * fields and sets its done field to true.
 */
package com.helpshift.conversation.submit;

import com.helpshift.common.domain.Task;

/**
 * Marks the submit as done.
 */
class DoneStateUpdater extends Task {

    final SubmitTracker tracker;

    DoneStateUpdater(final SubmitTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.pendingState.setValue(false);
        tracker.retryState.setValue(false);
        tracker.doneState.setValue(true);
    }
}
