/*
 * Delivers one migration status change to the migrator's listener when run, doing nothing if the
 * weakly held listener has already been collected.
 */
package com.helpshift.migration;

import com.helpshift.common.domain.Task;

class StatusNotifyTask extends Task {

    final ProfileMigrator migrator;
    final MigrationStatus oldStatus;
    final MigrationStatus newStatus;


    StatusNotifyTask(ProfileMigrator migrator, MigrationStatus oldstatus, MigrationStatus newStatus) {
        super();
        this.migrator = migrator;
        this.oldStatus = oldstatus;
        this.newStatus = newStatus;
    }

    @Override
    public final void execute() {
        if (this.migrator.listener.get() != null) {
            this.migrator.listener.get().onStatusChanged(newStatus);
        }
    }
}
