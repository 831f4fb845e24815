/*
 * Captures a LogCollector and a message string. The run body is empty, so this task never writes
 * the message.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Task;

class InfoTask extends Task
{
    final LogCollector             logger;
    final String             message;
    
    InfoTask(final LogCollector logger, final String message) {
        super();
        this.logger = logger;
        this.message = message;
    }
    
    @Override
    public final void run() {
    }
}
