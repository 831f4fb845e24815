/*
 * Immutable sync position pairing a timestamp with an ascending flag; the constructor takes the
 * flag first.
 */
package com.helpshift.conversation.model;

public class FlaggedCursor implements SyncToken {

    public final long timestamp;
    public final boolean ascending;

    public FlaggedCursor(boolean ascending, long timestamp) {
        this.ascending = ascending;
        this.timestamp = timestamp;
    }

}
