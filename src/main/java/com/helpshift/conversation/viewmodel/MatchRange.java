package com.helpshift.conversation.viewmodel;

/**
 * Range of characters in the original string
 */
public class MatchRange {
    /**
     * The start offset is taken in the lower-cased subject string.
     */
    public final int start;
    public final int length;

    public MatchRange(final int start, final int length) {
        this.start = start;
        this.length = length;
    }
}
