package com.helpshift.conversation.model;

/**
 * Position marker for paging, built either from a string cursor or from an arbitrary value; the
 * other field stays null.
 */
public class ImageAttachment {

    public String cursor;
    public final String key;
    public final Long timestamp;
    public Object value;
    public boolean pending;
    /** Whether the picked file is sent as it is. */
    public boolean shouldSkipCompression;

    public ImageAttachment(String cursor, String key, Long timestamp) {
        this.cursor = cursor;
        this.key = key;
        this.timestamp = timestamp;
    }

    public ImageAttachment(Object value, String key, Long timestamp) {
        this.value = value;
        this.key = key;
        this.timestamp = timestamp;
    }

}
