/*
 * Stores a LogCollector. The run body is empty, so running the task changes nothing.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Task;

public class ClearTask extends Task
{
    final LogCollector             logger;
    
    public ClearTask(final LogCollector logger) {
        super();
        this.logger = logger;
    }
    
    @Override
    public final void run() {
    }
}
