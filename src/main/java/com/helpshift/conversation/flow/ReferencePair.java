/*
 * Holds a conversation's creation time and a display label, built by buildKey.
 */
package com.helpshift.conversation.flow;

public class ReferencePair {
    public final String refId;
    public final String label;

    public ReferencePair(String refId, String label) {
        this.refId = refId;
        this.label = label;
    }
}
