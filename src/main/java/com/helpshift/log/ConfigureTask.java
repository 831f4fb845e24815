/*
 * Stores a LogCollector, an SdkConfig and an AvatarEditorFragment passed to the constructor. The
 * run body is empty, so none of them is read when the task executes.
 */
package com.helpshift.log;

import com.helpshift.SdkConfig;
import com.helpshift.common.domain.Task;

public class ConfigureTask extends Task
{
    final LogCollector             logger;
    final SdkConfig             config;
    final AvatarEditorFragment             fragment;
    
    public ConfigureTask(final LogCollector logger, final SdkConfig config, final AvatarEditorFragment fragment) {
        super();
        this.logger = logger;
        this.config = config;
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
    }
}
