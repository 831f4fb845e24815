/*
 * Captures a LogCollector and a File. The run body is empty, so the file is not applied to the
 * collector when the task runs.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Task;

import java.io.File;

class SetFileTask extends Task
{
    final LogCollector             logger;
    final File             file;
    
    SetFileTask(final LogCollector logger, final File file) {
        super();
        this.logger = logger;
        this.file = file;
    }
    
    @Override
    public final void run() {
    }
}
