/*
 * Runnable that passes the stored string to SupportInternal.setUserIdentifier when run.
 */
package com.helpshift.support;

public final class StringTaskA implements Runnable {
    final String value;

    public StringTaskA(String value) {
        this.value = value;
    }

    public final void run() {
        SupportInternal.setUserIdentifier(this.value);
    }
}
