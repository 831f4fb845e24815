/*
 * Runnable that passes the stored string to SupportInternal.setSdkLanguage when run.
 */
package com.helpshift.support;

public final class StringTaskB implements Runnable {
    final String value;

    public StringTaskB(String value) {
        this.value = value;
    }

    public final void run() {
        SupportInternal.setSdkLanguage(this.value);
    }
}
