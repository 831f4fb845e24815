/*
 * Runs a profile migration as a task and, if it fails with an API exception, records the failure
 * before passing the exception on.
 */
package com.helpshift.migration;

import com.helpshift.common.FailedApiCallTracker;
import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.RootAPIException;

class MigrateTask extends Task {
    final ProfileMigrator migrator;

    MigrateTask(ProfileMigrator migrator) {
        this.migrator = migrator;
    }

    @Override
    public final void execute() {
        try {
            migrator.performMigration();
        } catch (RootAPIException exception) {
            // Reports the server status code under the MIGRATION event type before rethrowing, so
            // the tracker sees every such failure whatever the caller then does.
            migrator.dispatcher.failedApiCallTracker.report(FailedApiCallTracker.EventType.MIGRATION, exception.getServerStatusCode());
            throw  exception;
        }
    }
}
