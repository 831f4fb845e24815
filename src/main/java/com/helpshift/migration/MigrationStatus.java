/*
 * States a profile migration moves through; only NOT_STARTED and FAILED lead ProfileMigrator to
 * send a request.
 */
package com.helpshift.migration;

public enum MigrationStatus {
    NOT_STARTED, IN_PROGRESS, COMPLETED, FAILED
}
