/*
 * Task posted when the tracked task completes; it calls the listener's onStart and skips the call
 * if the listener was detached.
 */
package com.helpshift.conversation.submit;

import com.helpshift.common.domain.Task;

/**
 * Notifies the listener once the submit has completed.
 */
class SuccessNotifier extends Task {

    final SubmitTracker tracker;

    SuccessNotifier(final SubmitTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        if (tracker.listener != null) {
            tracker.listener.onStart();
        }
    }
}
