/*
 * Gates log requests on a listener. Each of the four entry points wraps its argument in a task
 * together with this collector and posts it to the executor, or drops the call when no listener is
 * set. The listener is checked when the call is made, not when the posted task runs.
 */
package com.helpshift.log;

import com.helpshift.common.domain.Domain;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts log tasks to the executor, but only while a listener is set.
 */
public class LogCollector
{
    /**
     * A null listener turns logging off, and the calls below post nothing.
     */
    public LogListener          listener;
    /**
     * Receives every posted task; the collector itself only posts and never runs a task.
     */
    public Domain                executor;
    /**
     * Starts empty; nothing shown here writes to it.
     */
    public Map<String, Boolean> levels;
    
    public LogCollector(final Domain executor) {
        this.executor = executor;
        this.levels = new HashMap<String, Boolean>();
    }
    
    public final void info(final String message) {
        if (this.listener != null) {
            // The task runs later on the executor, not in the caller's thread.
            this.executor.post(new InfoTask(this, message));
        }
    }
    
    public final void warn(final String message) {
        if (this.listener != null) {
            this.executor.post(new WarnTask(this, message));
        }
    }
    
    public final void setFile(final File file) {
        if (this.listener != null) {
            this.executor.post(new SetFileTask(this, file));
        }
    }
    
    /**
     * The level number goes to the task as given; nothing here checks its range.
     */
    public final void setLevel(final int n) {
        if (this.listener != null) {
            this.executor.post(new SetLevelTask(this, n));
        }
    }
    
    /**
     * True exactly when a listener is set.
     */
    public final boolean isEnabled() {
        return this.listener != null;
    }
    
    public final LogListener getListener() {
        return this.listener;
    }
}
