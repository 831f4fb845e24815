/*
 * Wraps another Task, runs it, and decides for each RootAPIException whether to report and rethrow
 * it.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.FailedApiCallTracker.EventType;

class ErrorReportTask extends Task {

    final ConversationManager manager;
    final Task task;

    ErrorReportTask(final ConversationManager conversationManager, final Task nested) {
        manager = conversationManager;
        this.task = nested;
    }

    @Override
    public final void run() {
        try {
            // Only RootAPIException is inspected, so other runtime exceptions pass through
            // unreported.
            task.run();
        } catch (RootAPIException ex) {

            // Non-retriable and precondition failures are swallowed; others are reported and rethrown
            if (ex.exceptionType != ErrorCode.NON_RETRIABLE && ex.exceptionType != ErrorCode.USER_PRE_CONDITION_FAILED) {
                // Records the failure under the CONVERSATION event with the exception's status
                // code before rethrowing, so the caller still sees it.
                manager.domain.failedApiCallTracker.report(EventType.CONVERSATION, ex.getStatusCode());
                throw ex;
            }
        }
    }
}
