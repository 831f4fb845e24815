/*
 * Migrates one user profile to the server and tracks its progress in a migration store keyed by
 * the profile identifier. scheduleMigration checks the status and, unless it is COMPLETED or
 * IN_PROGRESS, runs a MigrateTask in parallel, which calls performMigration. performMigration
 * posts the stored profile id, the device id and, when present, uid and email through a stack of
 * network wrappers, marking the record IN_PROGRESS first and then COMPLETED or FAILED. Every
 * change goes through updateStatus, which deletes the record on completion and posts a
 * StatusNotifyTask for the listener.
 */
package com.helpshift.migration;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.RetryingNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.UserCheckNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.migration.model.MigrationRecord;
import com.helpshift.user.UserProfile;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ProfileMigrator {

    private Platform sdkContext;
    /**
     * Package-visible so MigrateTask can reach its failed API call tracker; it also runs tasks in
     * parallel and through runOnUI.
     */
    Domain dispatcher;
    private UserProfile profile;
    /**
     * Held weakly so the migrator does not keep the listener alive; StatusNotifyTask skips the
     * callback once it has been collected.
     */
    WeakReference<StatusListener> listener;
    private MigrationStore migrationStore;

    public ProfileMigrator(Platform sdkContext, Domain dispatcher,
                           UserProfile profile, StatusListener listener) {
        this.sdkContext = sdkContext;
        this.dispatcher = dispatcher;
        this.profile = profile;
        this.listener = new WeakReference<StatusListener>(listener);
        this.migrationStore = sdkContext.getMigrationStore();
    }

    /**
     * An empty profile identifier or a missing stored record both count as COMPLETED, so nothing
     * is scheduled for them; otherwise the stored record's status is returned.
     */
    public
    final MigrationStatus getStatus() {
       if (CommonUtils.isEmpty(profile.identifier)){
           return MigrationStatus.COMPLETED;
       }

        MigrationRecord migration = migrationStore.getMigration(profile.identifier);
        if (migration == null) {
            return MigrationStatus.COMPLETED;
        }

        return migration.status;

    }

    public
    final void scheduleMigration() {
        MigrationStatus status = getStatus();
        // Only NOT_STARTED and FAILED schedule a task, skipping profiles already migrated or with
        // a request under way.
        boolean triggerMigration = status != MigrationStatus.COMPLETED
                && status != MigrationStatus.IN_PROGRESS;

        if (triggerMigration) {
            dispatcher.runParallel(new MigrateTask(ProfileMigrator.this));
        }
    }

    public 
    void performMigration() {
        // Checked again here because the stored status can change between scheduling and running.
        MigrationStatus status = getStatus();
        boolean triggerMigration = status != MigrationStatus.COMPLETED
                && status != MigrationStatus.IN_PROGRESS;

        if (!triggerMigration) {
            return;
        }

        // Fetched again for its profileId; a record cleared since the status check ends the call
        // without a request.
        MigrationRecord migration = migrationStore.getMigration(profile.identifier);
        if (migration == null) {
            return;
        }
        status = migration.status;
        if (status == MigrationStatus.NOT_STARTED || status == MigrationStatus.FAILED) {
            // The wrappers nest in construction order, with RetryingNetwork outermost and
            // PostNetwork, bound to the /migrate-profile/ path, innermost.
            PostNetwork postNetwork = new PostNetwork("/migrate-profile/", dispatcher, sdkContext);
            SdkNetwork sdkNetwork = new SdkNetwork(postNetwork, sdkContext);
            ValidatingNetwork validatingNetwork = new ValidatingNetwork(sdkNetwork);
            UserCheckNetwork userCheckNetwork = new UserCheckNetwork(validatingNetwork);
            GuardedNetwork guardedNetwork = new GuardedNetwork(userCheckNetwork);
            Network network = new RetryingNetwork(guardedNetwork);

            HashMap<String, String> attributes = new HashMap<String, String>();
            attributes.put("profile-id", migration.profileId);
            attributes.put("did", sdkContext.getDevice().getDeviceId());
            if (!CommonUtils.isEmpty(profile.identifier)) {
                attributes.put("uid", profile.identifier);
            }

            if (!CommonUtils.isEmpty(profile.email)) {
                attributes.put("email", profile.email);
            }

            // Stored as IN_PROGRESS before the request, so a concurrent scheduleMigration or
            // performMigration reading the store skips this profile.
            updateStatus(status, MigrationStatus.IN_PROGRESS);
            try {
                network.makeRequest(new RequestContext(attributes));
                updateStatus(status, MigrationStatus.COMPLETED);
            } catch (RootAPIException exception) {
                // Only errors outside these types mark the migration as failed and are rethrown
                if (exception.exceptionType == ErrorCode.USER_PRE_CONDITION_FAILED ||
                        exception.exceptionType == ErrorCode.USER_NOT_FOUND) {
                    // A user precondition failure or an unknown user ends the migration as
                    // COMPLETED, clearing the record so it is not retried.
                    updateStatus(status, MigrationStatus.COMPLETED);
                } else if (exception.exceptionType == ErrorCode.NON_RETRIABLE) {
                    // Non-retriable errors also clear the record instead of leaving it FAILED for
                    // another attempt.
                    updateStatus(status, MigrationStatus.COMPLETED);
                } else {
                    // FAILED keeps the record, so a later scheduleMigration tries again; the
                    // rethrow lets MigrateTask report the status code.
                    updateStatus(status, MigrationStatus.FAILED);
                    throw exception;
                }
            }
        }
    }

    /**
     * COMPLETED deletes the record instead of storing the status, which is why getStatus treats a
     * missing record as COMPLETED; the listener is told only newStatus.
     */
    public
    void updateStatus(MigrationStatus oldStatus, MigrationStatus newStatus) {
        if (newStatus == MigrationStatus.COMPLETED) {
            migrationStore.clearMigration(this.profile.identifier);
        } else {
            migrationStore.updateStatus(this.profile.identifier, newStatus);
        }
        dispatcher.runOnUI(new StatusNotifyTask(this, oldStatus, newStatus));
    }

    /**
     * Called with each new status from a StatusNotifyTask that the dispatcher runs through
     * runOnUI.
     */
    public interface  StatusListener {
        void onStatusChanged(MigrationStatus status);
    }

}
