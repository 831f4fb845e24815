/*
 * Captures a LogCollector and an integer level. The run body is empty, so the level is not applied
 * when the task runs.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Task;

class SetLevelTask extends Task
{
    final LogCollector             logger;
    final int                 level;
    
    SetLevelTask(final LogCollector logger, final int level) {
        super();
        this.logger = logger;
        this.level = level;
    }
    
    @Override
    public final void run() {
    }
}
