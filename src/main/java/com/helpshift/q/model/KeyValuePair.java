/*
 * Serializable string key and value, both final; MetadataStore keeps lists of these.
 */
package com.helpshift.q.model;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
