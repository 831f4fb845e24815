/*
 * Holder pairing a key string with a secret string, both set once.
 */
package com.helpshift.q.model;

public class IdentityPair {
    public final String key;
    public final String secret;

    public IdentityPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
