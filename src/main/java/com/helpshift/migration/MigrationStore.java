/*
 * Persists migration records keyed by profile identifier; ProfileMigrator reads a record, writes
 * status changes, and clears the record when migration completes.
 */
package com.helpshift.migration;

import com.helpshift.migration.model.MigrationRecord;

import java.util.List;

public interface MigrationStore {
    boolean updateStatus(String profileIdentifier, MigrationStatus newStatus);
    void saveMigrations(List<MigrationRecord> migrations);
    MigrationRecord getMigration(String profileIdentifier);
    void clearMigration(String profileIdentifier);
}
