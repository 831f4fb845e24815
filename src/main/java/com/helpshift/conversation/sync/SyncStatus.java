package com.helpshift.conversation.sync;

/**
 * Sync state of a submitted conversation.
 */
public enum SyncStatus {
    /**
     * Not submitted.
     */
    NONE(0),

    /**
     * Submitted but not yet synced.
     */
    SUBMITTED_NOT_SYNCED(1),

    /**
     * Submitted and synced.
     */
    SUBMITTED_SYNCED(2);

    private final int code;

    SyncStatus(int code) {
        this.code = code;
    }

    /**
     * Returns the status whose code equals the argument. Unknown codes, such as 7 or -1, map to
     * NONE rather than null, so callers never get null back.
     */
    public static SyncStatus fromCode(final int code) {
        SyncStatus status = null;
        for (SyncStatus candidate : SyncStatus.values()) {
            if (candidate.code == code) {
                status = candidate;
                break;
            }
        }
        if (status == null) {
            status = NONE;
        }
        return status;
    }

    public final int getCode() {
        return code;
    }
}
