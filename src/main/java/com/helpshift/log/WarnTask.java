package com.helpshift.log;

import com.helpshift.common.domain.Task;

/**
 * Captures a LogCollector and a message string. The run body is empty, so running the task writes
 * nothing.
 */
class WarnTask extends Task
{
    final LogCollector logger;
    final String message;
    
    WarnTask(final LogCollector logger, final String message) {
        super();
        this.logger = logger;
        this.message = message;
    }
    
    @Override
    public final void run() {
    }
}
