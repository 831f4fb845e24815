/*
 * The two constructors differ only in whether the first argument lands in cursor or in value. key
 * and timestamp are fixed once built, while cursor, value and both flags can change later.
 */
package com.helpshift.conversation.model;

/**
 * An image picked or a screenshot sent with a message: its file path in cursor, or its source in
 * value (the other field stays null), with its name in key and its size in timestamp.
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

    /**
     * A first argument typed as String, even a null literal, picks the more specific constructor
     * above, so this one gets only arguments of other types.
     */
    public ImageAttachment(Object value, String key, Long timestamp) {
        this.value = value;
        this.key = key;
        this.timestamp = timestamp;
    }

}
