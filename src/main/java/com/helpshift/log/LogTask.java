/*
 * Captures a LogCollector, an integer level and a message. The run body is empty, so executing the
 * task neither reads these fields nor logs anything.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Task;

public class LogTask extends Task
{
    final LogCollector             logger;
    final int                 level;
    final String             message;
    
    public LogTask(final LogCollector logger, final int level, final String message) {
        super();
        this.logger = logger;
        this.level = level;
        this.message = message;
    }
    
    @Override
    public final void run() {
    }
}
