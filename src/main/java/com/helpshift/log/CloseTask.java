/*
 * Stores a LogCollector. The run body is empty, so executing the task has no effect.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Task;

public class CloseTask extends Task
{
    final LogCollector             logger;
    
    public CloseTask(final LogCollector logger) {
        super();
        this.logger = logger;
    }
    
    @Override
    public final void run() {
    }
}
