/*
 * Immutable sync position that carries only a timestamp.
 */
package com.helpshift.conversation.model;

public class TimestampCursor implements SyncToken {

    public final long timestamp;

    public TimestampCursor(long timestamp) {
        this.timestamp = timestamp;
    }

}
