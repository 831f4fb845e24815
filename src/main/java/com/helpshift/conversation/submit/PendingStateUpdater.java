/*
 * Task posted by SubmitTracker.markPending that sets pending true and done false, the same two
 * fields the IN_PROGRESS status sets, and leaves retry unchanged.
 */
package com.helpshift.conversation.submit;

import com.helpshift.common.domain.Task;

/**
 * Marks the submit as pending.
 */
class PendingStateUpdater extends Task {

    final SubmitTracker tracker;

    PendingStateUpdater(final SubmitTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.pendingState.setValue(true);
        tracker.doneState.setValue(false);
    }
}
