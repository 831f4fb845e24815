/*
 * Stored state of one profile migration, set once; ProfileMigrator sends profileId to the server
 * and reads status to decide whether to run.
 */
package com.helpshift.migration.model;

import com.helpshift.migration.MigrationStatus;

public class MigrationRecord {

    public final String domain;
    public final String uid;
    public final String token;
    public final String profileId;
    public final MigrationStatus status;

    public MigrationRecord(String domain, String uid, String token, String profileId,
                           MigrationStatus status) {
        this.domain = domain;
        this.uid = uid;
        this.token = token;
        this.profileId = profileId;
        this.status = status;
    }

}
